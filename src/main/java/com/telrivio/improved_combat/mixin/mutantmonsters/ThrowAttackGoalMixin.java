package com.telrivio.improved_combat.mixin.mutantmonsters;

import com.telrivio.improved_combat.Config;
import com.telrivio.improved_combat.NetworkInit;
import com.telrivio.improved_combat.compat.mutantmonsters.MutantZombieThrowLockPacket;
import com.telrivio.improved_combat.compat.mutantmonsters.MutantZombieThrowTracker;

import fuzs.mutantmonsters.world.entity.ai.goal.AnimationGoal;
import fuzs.mutantmonsters.world.entity.mutant.MutantZombie;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.network.PacketDistributor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Enables the dodge-lock on Mutant Zombie's throw attack at animation START.
 *
 * Hooks the shared {@link AnimationGoal} start call and gates on {@code instanceof MutantZombie} +
 * {@code mob.getAnimation() == THROW_ANIMATION}. For non-throw animations the inject returns early — we only want
 * the throw lock.
 *
 * Unlock happens via the sibling ThrowAttackTickMixin (per-tick hit detection) or this mixin's stop-time
 * unlock — see {@code improvedCombat$unlockDodgeOnThrowStop} below.
 */
@Mixin(AnimationGoal.class)
public abstract class ThrowAttackGoalMixin {

    /**
     * Shadowed from AnimationGoal, which other mobs' goals share too, so both injects filter on
     * MutantZombie first.
     */
    @Shadow(remap = false)
    protected Mob mob;

    /**
     * Runs after the goal's own body. Non-throw animations and a disabled config return before
     * anything is tracked.
     */
    @Inject(method = "m_8056_", at = @At("TAIL"), remap = false)
    private void improvedCombat$lockDodgeOnThrowStart(CallbackInfo ci) {
        if (!(mob instanceof MutantZombie zombie)) return;
        if (zombie.getAnimation() != MutantZombie.THROW_ANIMATION) return;
        if (!Config.MUTANT_ZOMBIE_THROW_DODGE_LOCK.get()) return;
        LivingEntity target = zombie.m_5448_();
        // A non-player or null target fails instanceof, so nothing is recorded and neither unlock
        // path finds an entry later.
        if (target instanceof ServerPlayer player) {
            // The lock is recorded by entity id before the packet is sent, so the hit and stop
            // unlocks can look it up.
            MutantZombieThrowTracker.lock(zombie.m_19879_(), player);
            NetworkInit.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new MutantZombieThrowLockPacket(true)
            );
        }
    }

    @Inject(method = "m_8041_", at = @At("TAIL"), remap = false)
    private void improvedCombat$unlockDodgeOnThrowStop(CallbackInfo ci) {
        // There is no animation check on stop, so any tracked zombie whose goal stops releases its
        // player. This keeps an interrupted throw from leaving the lock on.
        if (!(mob instanceof MutantZombie zombie)) return;
        if (!MutantZombieThrowTracker.isTracking(zombie.m_19879_())) return;
        ServerPlayer player = MutantZombieThrowTracker.unlock(zombie.m_19879_());
        if (player == null) return;
        NetworkInit.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new MutantZombieThrowLockPacket(false)
        );
    }
}
