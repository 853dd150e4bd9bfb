// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.CrossbowItem: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;

public class CrossbowItem extends Item {
    public CrossbowItem(Item.Properties properties) {
        super(properties);
    }

    // isCharged: the "Charged" flag in the stack's tag.
    public static boolean m_40932_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_("Charged");
    }

    // getChargeDuration: 25 ticks, 5 fewer per Quick Charge level.
    public static int m_40939_(ItemStack stack) {
        return 25 - 5 * EnchantmentHelper.m_44843_(Enchantments.f_44960_, stack);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return m_40939_(stack) + 3;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.CROSSBOW;
    }
}
