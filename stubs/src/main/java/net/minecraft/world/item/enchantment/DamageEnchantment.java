// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.enchantment.DamageEnchantment: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike vanilla, these aren't made mutually exclusive and Bane of Arthropods gives no slowness
 * after a hit.
 */
public class DamageEnchantment extends Enchantment {
    // 0 sharpness, 1 smite, 2 bane of arthropods
    public final int f_44621_;

    public DamageEnchantment(Enchantment.Rarity rarity, int type, EquipmentSlot... slots) {
        super(rarity, EnchantmentCategory.WEAPON, slots);
        this.f_44621_ = type;
    }

    @Override
    public int m_6586_() {
        return 5;
    }

    @Override
    public float m_7335_(int level, MobType mobType) {
        if (f_44621_ == 0) return 1.0F + Math.max(0, level - 1) * 0.5F;
        if (f_44621_ == 1 && mobType == MobType.f_21641_ || f_44621_ == 2 && mobType == MobType.f_21642_) return level * 2.5F;
        return 0.0F;
    }

    @Override
    public boolean m_6081_(ItemStack stack) {
        return stack.m_41720_() instanceof AxeItem || super.m_6081_(stack);
    }
}
