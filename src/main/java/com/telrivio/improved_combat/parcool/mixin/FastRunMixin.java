/*
 * Stops ParCool's FastRun from starting or continuing during a feral leap by forcing both of its
 * checks to return false at their head. Both hooks share one leap test that reads client-side leap
 * state on the client and the per-player tracker on the server.
 */
package com.telrivio.improved_combat.parcool.mixin;

import com.alrex.parcool.common.capability.IStamina;
import com.alrex.parcool.common.capability.Parkourability;
import com.telrivio.improved_combat.claws.leap.ClientFeralLeapState;
import com.telrivio.improved_combat.claws.leap.FeralLeapTracker;

import java.nio.ByteBuffer;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Keeps ParCool's FastRun action from starting or continuing while a feral leap is in progress.
 */
@Mixin(targets = "com.alrex.parcool.common.action.impl.FastRun", remap = false)
public class FastRunMixin {

    @Inject(method = "canContinue", at = @At("HEAD"), cancellable = true, remap = false)
    private void improvedCombat$blockDuringLeap(
            Player player, Parkourability parkourability, IStamina stamina,
            CallbackInfoReturnable<Boolean> cir) {
        // Setting the return value cancels FastRun's own check, so a run in progress ends once a
        // leap begins; otherwise the original logic runs unchanged.
        if (isLeaping(player)) cir.setReturnValue(false);
    }

    @Inject(method = "canStart", at = @At("HEAD"), cancellable = true, remap = false)
    private void improvedCombat$blockStartDuringLeap(
            Player player, Parkourability parkourability, IStamina stamina, ByteBuffer startInfo,
            CallbackInfoReturnable<Boolean> cir) {
        // The start info buffer is left unread.
        if (isLeaping(player)) cir.setReturnValue(false);
    }

    private static boolean isLeaping(Player player) {
        // On the client the server's tracker is not consulted, so the client-side flag is used
        // instead.
        if (player.m_9236_().m_5776_()) return ClientFeralLeapState.isLeaping;
        return FeralLeapTracker.get(player).leaping;
    }
}
