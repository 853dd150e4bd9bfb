/*
 * After canEnchant returns its own answer, forces the result to true when the stack's item is an
 * AxeItem and the enchantment is one of four listed Enchantments constants; every other pair keeps
 * the original result.
 */
package com.telrivio.improved_combat.mixin;

import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Allows a few extra enchantments to be applied to axes
// in addition to their normal application.
@Mixin(Enchantment.class)
public abstract class EnchantmentMixin {

    @Inject(method = "canEnchant", at = @At("RETURN"), cancellable = true)
    private void improvedCombat$allowAxeEnchants(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        if (!(stack.m_41720_() instanceof AxeItem)) return;
        // At run time a mixin's this is the target Enchantment, so the cast through Object
        // compiles and the checks below compare by identity.
        Enchantment ench = (Enchantment) (Object) this;
        if (ench == Enchantments.f_44981_
                || ench == Enchantments.f_44982_
                || ench == Enchantments.f_44980_
                || ench == Enchantments.f_44983_) {
            cir.setReturnValue(true);
        }
    }
}
