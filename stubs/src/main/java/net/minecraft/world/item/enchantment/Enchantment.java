// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.enchantment.Enchantment (with Forge's IForgeEnchantment defaults): plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.item.enchantment;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.ItemStack;

/**
 * Enchanting costs and vanilla's compatibility check between enchantments aren't given here.
 */
public abstract class Enchantment {
    private final EquipmentSlot[] f_44671_;
    private final Enchantment.Rarity f_44674_;
    public final EnchantmentCategory f_44672_;

    protected Enchantment(Enchantment.Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        this.f_44674_ = rarity;
        this.f_44672_ = category;
        this.f_44671_ = slots;
    }

    // getSlotItems: the entity's non-empty items in this enchantment's slots.
    public Map<EquipmentSlot, ItemStack> m_44684_(LivingEntity entity) {
        Map<EquipmentSlot, ItemStack> items = new EnumMap<>(EquipmentSlot.class);
        for (EquipmentSlot slot : f_44671_) {
            ItemStack stack = entity.m_6844_(slot);
            if (!stack.m_41619_()) items.put(slot, stack);
        }
        return items;
    }

    public int m_44702_() {
        return 1;
    }

    public int m_6586_() {
        return 1;
    }

    public float m_7335_(int level, MobType mobType) {
        return 0.0F;
    }

    public boolean m_6081_(ItemStack stack) {
        return f_44672_.m_7454_(stack.m_41720_());
    }

    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        return stack.m_41720_().canApplyAtEnchantingTable(stack, this);
    }

    public boolean isAllowedOnBooks() {
        return true;
    }

    /**
     * Unlike vanilla's rarities, these carry no weights for random enchanting.
     */
    public enum Rarity { COMMON, UNCOMMON, RARE, VERY_RARE }
}
