/*
 * Cancels DodgeHandler.handleDodge at its head whenever MutantZombieThrowLock.isLocked() is true,
 * so no dodge starts during the lock. remap is false because the target class is not part of the
 * game's own names.
 */
package com.telrivio.improved_combat.mixin.elenaidodge;

import com.elenai.elenaidodge2.client.animation.DodgeAnimator;
import com.elenai.elenaidodge2.util.DodgeHandler;
import com.telrivio.improved_combat.compat.mutantmonsters.MutantZombieThrowLock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = DodgeHandler.class, remap = false)
public abstract class DodgeHandlerMixin {

    @Inject(method = "handleDodge", at = @At("HEAD"), cancellable = true)
    private static void improvedCombat$blockDodgeDuringThrow(DodgeAnimator.DodgeDirection direction, CallbackInfo ci) {
        // The direction argument is ignored, so every direction is blocked alike.
        if (MutantZombieThrowLock.isLocked()) {
            ci.cancel();
        }
    }
}
