/*
 * Runs the quick-draw handler once per player tick, at the end of that tick after the player's own
 * tick logic has finished.
 */
package com.telrivio.improved_combat.mixin;

import com.telrivio.improved_combat.claws.quickdraw.QuickDrawHandler;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class QuickDrawMixin {

    @Inject(method = "tick", at = @At("TAIL"))
    private void improvedCombat$quickDrawTick(CallbackInfo ci) {
        // The cast through Object passes the player this mixin is applied to.
        QuickDrawHandler.tick((Player)(Object)this);
    }
}
