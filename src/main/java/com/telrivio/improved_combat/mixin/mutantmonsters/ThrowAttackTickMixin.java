package com.telrivio.improved_combat.mixin.mutantmonsters;

import com.telrivio.improved_combat.NetworkInit;
import com.telrivio.improved_combat.compat.mutantmonsters.MutantZombieThrowLockPacket;
import com.telrivio.improved_combat.compat.mutantmonsters.MutantZombieThrowTracker;

import fuzs.mutantmonsters.world.entity.mutant.MutantZombie;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Unlocks the throw lock the moment the throw connects, so the player can dodge the rest of the animation.
 *
 * Polls the zombie's {@code hasThrowAttackHit()} flag at the end of each goal tick and unlocks once it is set.
 *
 * The stop-time unlock in {@link ThrowAttackGoalMixin} is the safety net for throw animations that miss / get
 * interrupted before a hit registers.
 */
@Mixin(targets = "fuzs.mutantmonsters.world.entity.mutant.MutantZombie$ThrowAttackGoal", remap = false)
public abstract class ThrowAttackTickMixin {

    /**
     * Typed as MutantZombie because this goal belongs only to the zombie, so no instanceof filter
     * is needed.
     */
    @Shadow(remap = false)
    protected MutantZombie mob;

    @Inject(method = "m_8037_", at = @At("TAIL"), remap = false)
    private void improvedCombat$unlockDodgeOnHit(CallbackInfo ci) {
        MutantZombie zombie = this.mob;
        // Unlock as soon as the throw connects, leaving the rest of the animation dodgeable.
        if (!zombie.hasThrowAttackHit()) return;
        // Runs every tick once the flag is set, so zombies with no recorded lock are skipped. That
        // covers a disabled config or a non-player target.
        if (!MutantZombieThrowTracker.isTracking(zombie.m_19879_())) return;
        ServerPlayer player = MutantZombieThrowTracker.unlock(zombie.m_19879_());
        if (player == null) return;
        NetworkInit.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new MutantZombieThrowLockPacket(false)
        );
    }
}
