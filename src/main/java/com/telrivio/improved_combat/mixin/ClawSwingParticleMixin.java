package com.telrivio.improved_combat.mixin;

import com.telrivio.improved_combat.Config;
import com.telrivio.improved_combat.ParticleInit;
import com.telrivio.improved_combat.SoundInit;
import com.telrivio.improved_combat.claws.ClawSlashParticleOptions;
import com.telrivio.improved_combat.claws.ClawsItem;
import com.telrivio.improved_combat.claws.IClawSwingState;
import com.telrivio.improved_combat.claws.IRagePlayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Client-side sound and slash effects after every swing. In dual mode they rely on ClawSwingMixin
 * having already stored the animated hand for this call.
 */
@Mixin(LivingEntity.class)
public abstract class ClawSwingParticleMixin {

    // tracks when the current slash particle's attack speed interval finishes
    @Unique private long improvedCombat$particleFinishTick  = Long.MIN_VALUE;
    // last ticks a swing sound and a hit sound were played, so each plays at most once per tick
    @Unique private long improvedCombat$lastSoundTick      = Long.MIN_VALUE;
    /**
     * Shared by the single and dual paths, so at most one hit sound plays per tick across both.
     */
    @Unique private long improvedCombat$lastHitSoundTick   = Long.MIN_VALUE;

    @Inject(method = "swing(Lnet/minecraft/world/InteractionHand;Z)V", at = @At("TAIL"))
    private void improvedCombat$spawnClawSlashParticle(InteractionHand hand, boolean updateSelf, CallbackInfo ci) {
        // run only for local players
        if (!((Object) this instanceof LocalPlayer localPlayer)) return;

        boolean mainHasClaw = localPlayer.m_21205_().m_41720_() instanceof ClawsItem;
        boolean offHasClaw  = localPlayer.m_21206_().m_41720_()  instanceof ClawsItem;
        boolean dual        = mainHasClaw && offHasClaw;

        // Claws only in the off hand give no sound or particle at all.
        if (!mainHasClaw) return;
        if (!Config.CLAWS_PARTICLE_ENABLED.get()) return;

        long now = localPlayer.m_9236_().m_46467_();

        // use IClawSwingState to know which hand animated; for single-claw always main hand
        InteractionHand lastHand = dual
                ? ((IClawSwingState) localPlayer).improvedCombat$getLastClawHand()
                : InteractionHand.MAIN_HAND;

        // play swing sound on every real swing (per hand).
        // skip when the player is mining a block
        Minecraft mc = Minecraft.m_91087_();
        // A null hit result counts as not mining, so the swing sound still plays.
        boolean miningBlock = mc.f_91077_ != null
                && mc.f_91077_.m_6662_() == HitResult.Type.BLOCK;
        // The swing sound is deduplicated per tick, independently of the hit sound.
        if (!miningBlock && now != improvedCombat$lastSoundTick) {
            improvedCombat$lastSoundTick = now;
            SoundEvent swingSound;
            if (dual && lastHand == InteractionHand.OFF_HAND) {
                swingSound = SoundInit.CLAW_ATTACK_LEFT.get();
            } else {
                // right hand for single claw, or right hand animation in dual mode
                swingSound = SoundInit.CLAW_ATTACK_RIGHT.get();
            }
            localPlayer.m_5496_(swingSound, 1.0F, 1.0F);
        }

        if (!dual) {
            // Only a LivingEntity target for which m_6084_ holds counts as a hit. Any other target
            // ends the single-claw path with no hit sound or particle.
            boolean isHit = mc.f_91076_ instanceof LivingEntity hitEntity && hitEntity.m_6084_();

            // only play if not in dual hand mode and only if entity is hit
            if (!isHit) return;

            if (now != improvedCombat$lastHitSoundTick) {
                improvedCombat$lastHitSoundTick = now;
                // play the right hand hit sound for a single claw
                localPlayer.m_5496_(SoundInit.CLAW_ATTACK_RIGHT_HIT.get(), 1.0F, 1.0F);
            }

            Vec3 look = localPlayer.m_20154_();
            Vec3 right = look.m_82537_(new Vec3(0, 1, 0)).m_82541_();
            // The spawn point is 1.5 ahead of the eye position along the look vector, 0.5 lower,
            // and 0.4 to the side. The side vector is look × up, normalized.
            Vec3 spawnPos = localPlayer.m_146892_()
                    .m_82549_(look.m_82490_(1.5))
                    .m_82520_(0.0, -0.5, 0.0)
                    .m_82549_(right.m_82490_(0.4));

            double attackSpeed     = localPlayer.m_21133_(Attributes.f_22283_);
            // One attack interval in ticks. Attack speed 4.0 gives 20/4 = 5 ticks, and 1.6 gives
            // 12.5, rounded to 13. The clamp keeps at least 1 tick for very high speeds.
            int    particleLifetime = Math.max(1, (int) Math.round(20.0 / attackSpeed));

            ParticleType<ClawSlashParticleOptions> rightType = ParticleInit.CLAW_SLASH_RIGHT.get();

            localPlayer.m_9236_().m_7106_(
                    new ClawSlashParticleOptions(rightType, 0xFFFFFF, particleLifetime, false),
                spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, 0.0, 0.0, 0.0
            );
            return; // done with the single claw particle
        }

        // Rage particles: only spawn once the previous particle's attack interval has elapsed
        // particle and sound use the last-swung hand
        if (now < improvedCombat$particleFinishTick) return;

        float rage = ((IRagePlayer) localPlayer).improvedCombat$getRage();

        // sound on an entity connection
        boolean isHit = mc.f_91076_ instanceof LivingEntity hitEntity && hitEntity.m_6084_();

        if (isHit && now != improvedCombat$lastHitSoundTick) {
            improvedCombat$lastHitSoundTick = now;
            SoundEvent hitSound = lastHand == InteractionHand.OFF_HAND
                    ? SoundInit.CLAW_ATTACK_LEFT_HIT.get()
                    : SoundInit.CLAW_ATTACK_RIGHT_HIT.get();
            localPlayer.m_5496_(hitSound, 1.0F, 1.0F);
        }

        // rage particle only on an entity hit or with substantial rage
        if (!isHit && rage < 50.0f) return;

        Vec3 look = localPlayer.m_20154_();
        Vec3 right = look.m_82537_(new Vec3(0, 1, 0)).m_82541_();
        // The sign places the particle right of centre for the main hand and left for the off
        // hand.
        double side = (lastHand == InteractionHand.MAIN_HAND) ? 0.4 : -0.4;
        Vec3 spawnPos = localPlayer.m_146892_()
                .m_82549_(look.m_82490_(1.5))
                .m_82520_(0.0, -0.5, 0.0)
                .m_82549_(right.m_82490_(side));

        ParticleType<ClawSlashParticleOptions> particleType = lastHand == InteractionHand.MAIN_HAND
                ? ParticleInit.CLAW_SLASH_RIGHT.get()
                : ParticleInit.CLAW_SLASH_LEFT.get();

        float  t   = Math.min(1.0f, rage / 100.0f);
        // Green and blue fade with rage. Rage 0 gives 0xFFFFFF, rage 50 gives (0.5 × 255) → 127,
        // so 0xFF7F7F, and rage 100 or more clamps to 0xFF0000.
        int colorRgb = 0xFF0000 | ((int)((1.0f - t) * 255) << 8) | ((int)((1.0f - t) * 255));

        double attackSpeed = localPlayer.m_21133_(Attributes.f_22283_);
        // use attack speed as the particle lifetime
        int particleLifetime = Math.max(1, (int) Math.round(20.0 / attackSpeed));

        // The next dual particle may spawn only once this tick is reached. Example: now = 1000
        // with lifetime 5 blocks ticks 1000–1004.
        improvedCombat$particleFinishTick = now + particleLifetime;

        localPlayer.m_9236_().m_7106_(
                new ClawSlashParticleOptions(particleType, colorRgb, particleLifetime, false),
                spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, 0.0, 0.0, 0.0
        );
    }
}
