/*
 * For axes, replaces each int constant 2 in hurtEnemy with 1. Other digger items keep the original
 * value.
 */
package com.telrivio.improved_combat.mixin;

import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.DiggerItem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(DiggerItem.class)
public abstract class DiggerItemMixin {
    @ModifyConstant(method = "hurtEnemy", constant = @Constant(intValue = 2))
    private int improvedCombat$reduceAxeDurability(int original) {
        if ((Object) this instanceof AxeItem) {
            return 1;
        }
        return original;
    }
}
