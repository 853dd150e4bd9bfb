package com.telrivio.improved_combat.lifestealer.lifesteal;

import com.telrivio.improved_combat.lifestealer.LifeStealerConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.entity.player.Player;

/**
 * Stolen heart that flies from the target and ACCELERATES toward the player (Life Stealer lifesteal).
 *
 * TWO PHASES:
 *  - ARC: the heart is launched outward in a random horizontal direction with an upward toss, and
 *    decelerates to a stop (1-3 s).
 *  - FALL + FOLLOW: the heart falls for up to 0.5-2 s (until it lands on a block) while chasing the
 *    player at an accelerating, capped speed.
 *
 * Size: double size when the provider's x speed is at least 0.5, otherwise normal size.
 */
public class StolenHeartParticle extends TextureSheetParticle {

    // ---- Phases ----
    private static final int PHASE_ARC = 0;
    private static final int PHASE_FALL_FOLLOW = 1;
    /**
     * The phase only moves forward, from ARC to FALL_FOLLOW once, never back.
     */
    private int phase = PHASE_ARC;
    private int phaseAge = 0;

    // ---- Phase ARC: deceleration ----
    private final double arcStartVX, arcStartVZ, arcStartVY;
    private final int arcDecayTicks; // 20-60 ticks to come to a stop
    private final int fallDuration;  // 10-40 ticks of fall
    /** Fall increment per tick of phase age. */
    private static final double GRAVITY = 0.008;

    /** Fall finished (landed on a block or fallDuration elapsed). */
    private boolean fallEnded = false;

    // ---- Phase FALL + FOLLOW ----
    private double followSpeed = 0.0;
    private final double followAccel;

    private int fadeStartTick;

    StolenHeartParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites, boolean doubled) {
        super(level, x, y, z, 0, 0, 0);
        f_107219_ = false;
        f_107226_ = 0.0f;

        float baseScale = doubled ? 0.30f : 0.15f;
        f_107663_ = baseScale * (0.85f + this.f_107223_.m_188501_() * 0.3f);

        f_107227_ = 1.0f; f_107228_ = 1.0f; f_107229_ = 1.0f; f_107230_ = 1.0f;

        // ARC: impulse in a random direction (horizontal) + upward toss, then decelerates
        double angle = this.f_107223_.m_188500_() * Math.PI * 2;
        double hSpeed = 0.04 + this.f_107223_.m_188500_() * 0.06;
        arcStartVX = Math.cos(angle) * hSpeed;
        arcStartVZ = Math.sin(angle) * hSpeed;
        arcStartVY = 0.05 + this.f_107223_.m_188500_() * 0.05;
        arcDecayTicks = 20 + this.f_107223_.m_188503_(41);  // 1.0-3.0 s to come to a stop
        fallDuration = 10 + this.f_107223_.m_188503_(31);              // 0.5-2.0 s to fall
        this.followAccel = 0.006 + this.f_107223_.m_188500_() * 0.010;

        // Lifetime: configurable range, in seconds.
        int minTicks = (int)(LifeStealerConfig.PARTICLE_LIFETIME_MIN_SECONDS.get() * 20);
        int maxTicks = (int)(LifeStealerConfig.PARTICLE_LIFETIME_MAX_SECONDS.get() * 20);
        if (maxTicks < minTicks) maxTicks = minTicks; // guard: max lower than min
        // Equal bounds skip the random draw and give exactly minTicks. Example: 2 and 4 seconds
        // give 40 to 80 ticks.
        int lifetime = minTicks + (maxTicks > minTicks ? this.f_107223_.m_188503_(maxTicks - minTicks) : 0);
        m_107257_(lifetime);
        // Fade covers the last 20% of life: 60 ticks fades from tick 48.
        this.fadeStartTick = (int)(lifetime * 0.8F);

        m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        f_107209_ = f_107212_;
        f_107210_ = f_107213_;
        f_107211_ = f_107214_;

        if (f_107224_++ >= f_107225_) {
            m_107274_();
            return;
        }

        // The second condition keeps fadeDuration positive, so a lifetime equal to the fade start
        // never divides by zero.
        if (this.f_107224_ >= this.fadeStartTick && this.f_107225_ > this.fadeStartTick) {
            float fadeDuration = this.f_107225_ - this.fadeStartTick;
            float elapsed = this.f_107224_ - this.fadeStartTick;
            // Linear fade: lifetime 60 starts fading at 48, and at age 54 alpha is 0.5.
            this.f_107230_ = Math.max(0.0f, 1.0f - elapsed / fadeDuration);
        }

        if (phase == PHASE_ARC) {
            tickArc();
        } else {
            tickFallAndFollow();
        }
    }

    /** ARC: the heart is launched and decelerates each tick. */
    private void tickArc() {
        // Deceleration over arcDecayTicks: factor from 1.0 to 0.0, squared for a gentle curve
        float t = Math.min(1f, phaseAge / (float) arcDecayTicks);
        // Squared ease: halfway through, the step is a quarter of the start velocity; at the end
        // it is zero.
        float scale = (1f - t) * (1f - t);
        f_107212_ += arcStartVX * scale;
        f_107213_ += arcStartVY * scale; // no gravity here: it only decelerates, the fall phase brings it down
        f_107214_ += arcStartVZ * scale;

        phaseAge++;
        if (phaseAge >= arcDecayTicks) {
            phase = PHASE_FALL_FOLLOW;
            phaseAge = 0;
            // Restarted so the chase always ramps up from zero.
            followSpeed = 0.0; // the follow then accelerates
            fallEnded = false;
        }
    }

    /**
     * FALL + FOLLOW: (1) while the fall is not over, adds a downward offset that
     * grows during the first half of fallDuration and shrinks during the second;
     * (2) chases the player with a speed that accelerates up to a cap.
     */
    private void tickFallAndFollow() {
        // (1) Fall: ends on landing (block below) or once fallDuration has elapsed.
        double fallContrib = 0;
        if (!fallEnded) {
            // Worked numbers with fallDuration 20: age 10 gives 0.08, age 11 gives 0.144, age 15
            // gives 0.08, age 19 gives 0.016.
            float t = (float) phaseAge / fallDuration;
            if (t <= 0.5f) {
                fallContrib = GRAVITY * phaseAge;
            } else {
                float rem = 1f - t;
                fallContrib = GRAVITY * (fallDuration * rem * 2f);
            }
            // Landing test: block just below the particle
            BlockPos below = BlockPos.m_274561_(f_107212_, f_107213_ - 0.1, f_107214_);
            // Once fallEnded is set the fall offset stays zero for the rest of the particle's
            // life.
            if (!f_107208_.m_8055_(below).m_60795_() || phaseAge >= fallDuration) {
                fallEnded = true; // landed (or took too long) → no more gravity
                fallContrib = 0;
            }
        }

        // (2) Follow: speed toward the player (followSpeed increases then CLAMPS to 0.8)
        Player player = Minecraft.m_91087_().f_91074_;
        // With no local player there is nothing to chase, so the heart is removed.
        if (player == null) {
            m_107274_();
            return;
        }
        // Attraction target: the player's torso (mid-height of the bounding box).
        double playerY = player.m_20186_() + player.m_20206_() * 0.5;
        double ddx = player.m_20185_() - f_107212_;
        double ddy = playerY - f_107213_;
        double ddz = player.m_20189_() - f_107214_;
        double dist = Math.sqrt(ddx * ddx + ddy * ddy + ddz * ddz);

        // Absorbed once close enough to the player.
        if (dist < 0.35) {
            m_107274_();
            return;
        }

        final double CRUISE  = 0.8;
        followSpeed = Math.min(followSpeed + followAccel, CRUISE);
        // dist is at least 0.35 here, and stepFraction turns the offset into a step of followSpeed,
        // cut to dist so the heart lands on the player rather than past it.
        // Example: followAccel 0.01 reaches the 0.8 cap after 80 ticks.
        double stepFraction = Math.min(followSpeed, dist) / dist;
        f_107212_ += ddx * stepFraction;
        // The fall offset is added on top of the vertical chase step.
        f_107213_ += ddy * stepFraction - fallContrib;
        f_107214_ += ddz * stepFraction;

        phaseAge++;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        public Provider(SpriteSet sprites) { this.sprites = sprites; }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level,
                double x, double y, double z, double xd, double yd, double zd) {
            // xd >= 0.5 selects the double-size heart.
            boolean doubled = xd >= 0.5;
            return new StolenHeartParticle(level, x, y, z, sprites, doubled);
        }
    }
}
