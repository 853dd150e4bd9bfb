/*
 * Defines an uncommon main-hand enchantment in the WEAPON category whose m_6081_ check and table
 * check both accept only AxeItem stacks, so other weapons are refused. m_44702_ returns 1 and
 * m_6586_ returns 3.
 */
package com.telrivio.improved_combat;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class CleavingEnchantment extends Enchantment {
    public CleavingEnchantment() {
        super(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.WEAPON, new EquipmentSlot[]{EquipmentSlot.MAINHAND});
    }

    @Override
    public int m_44702_() { return 1; }

    @Override
    public int m_6586_() { return 3; }

    @Override
    public boolean m_6081_(ItemStack stack) {
        return stack.m_41720_() instanceof AxeItem;
    }

    /**
     * Uses the same axe test as m_6081_; keep the two in step.
     */
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        return stack.m_41720_() instanceof AxeItem;
    }
}
