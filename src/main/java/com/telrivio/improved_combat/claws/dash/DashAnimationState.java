/*
 * Holds client-side dash animation state. clientTick advances dashTick at a fixed rate through
 * three keyframes, plays the slash sound and any pending hit sounds once the slash keyframe
 * begins, then runs a short recovery phase. sample turns a tick into a pose: it finds the active
 * keyframe, eases the fraction and mirrors for the left arm. startDashAnim begins playback, and
 * stopDashAnim cuts it short, storing the current pose in dashEndPose for recovery.
 */
package com.telrivio.improved_combat.claws.dash;

import com.telrivio.improved_combat.SoundInit;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;

public final class DashAnimationState {

    private DashAnimationState() {}

    // ===================== Animation Tick State =====================
    // Tick counter is incremented by clientTick() at a fixed rate (PLAYBACK_SPEED
    // per game tick) instead of partialTicks, so animation speed doesn't depend on FPS.
    public static float dashTick = 0;
    public static boolean dashAnimating = false;
    /** Whether the slash sound has been played for the current dash animation. */
    public static boolean dashSlashSounded = false;
    /** Whether a hit sound is pending, to be played when the slash starts. */
    public static boolean dashHitPending = false;

    /**
     * The keyframes total 18 ticks, so playback reaches the slash start (10) on the sixth
     * clientTick, at about 11.86, and ends on the tenth, at about 19.77.
     */
    public static final float PLAYBACK_SPEED = 1.9773809f;

    // ===================== Recovery (return-to-rest) =====================
    public static float dashRecoveryTick = 0;
    public static boolean dashRecovering = false;
    /**
     * Recovery advances in the same call that ends playback, so it finishes on its fourth
     * increment, about 7.91, the first value at or above 6.
     */
    public static final int DASH_RECOVERY_TICKS = 6;
    public static FrameSample dashEndPose = new FrameSample(0,0,0,0,0,0);

    // ===================== Keyframe Data =====================

    public record FrameSample(float tx, float ty, float tz, float pitch, float yaw, float roll) {}

    /**
     * Each keyframe is the pose reached after its durationTicks. It is approached from the
     * previous keyframe, or from an all-zero pose for the first one.
     */
    public static final class Keyframe {
        public final int durationTicks;
        public final float translateX, translateY, translateZ;
        public final float rotPitch, rotYaw, rotRoll;
        public final int easing;
        public final boolean mirrorArms;

        public Keyframe(int durationTicks,
                        float tx, float ty, float tz,
                        float pitch, float yaw, float roll,
                        int easing, boolean mirrorArms) {
            this.durationTicks = durationTicks;
            this.translateX = tx;
            this.translateY = ty;
            this.translateZ = tz;
            this.rotPitch = pitch;
            this.rotYaw = yaw;
            this.rotRoll = roll;
            this.easing = easing;
            this.mirrorArms = mirrorArms;
        }
    }

    public static final int EASE_LINEAR = 0;
    public static final int EASE_IN = 1;
    public static final int EASE_OUT = 2;
    public static final int EASE_IN_OUT = 3;

    public static final Keyframe WIND_UP = new Keyframe(
            8,
            -0.050595224f, 0.3541667f, -0.20238096f,
            30f, 0f, 77.14285f,
            EASE_IN_OUT, true
    );

    public static final Keyframe HOLD = new Keyframe(
            2,
            0.08f, 0f, -0.099999994f,
            25f, -15f, 10f,
            EASE_LINEAR, true
    );

    public static final Keyframe SLASH = new Keyframe(
            8,
            0.5f, -0.050000012f, 0.35714287f,
            -20f, 2.1428528f, 42.857147f,
            EASE_OUT, true
    );

    public static final Keyframe[] KEYFRAMES = {WIND_UP, HOLD, SLASH};

    // ===================== Helpers =====================

    public static int totalDurationTicks() {
        int sum = 0;
        for (Keyframe kf : KEYFRAMES) sum += kf.durationTicks;
        return sum;
    }

    /**
     * Sample the animation at an arbitrary tick value (supports fractional values for
     * smooth interpolation between ticks). Left arm mirroring is applied when
     * mirrorArms=true and right=false.
     */
    public static FrameSample sample(float tick, boolean right) {
        // Subtracts each keyframe's duration until the tick falls inside one. For example, tick 9
        // leaves 1 after WIND_UP's 8, which is under HOLD's 2, so the pose lies halfway from
        // WIND_UP to HOLD with linear t 0.5.
        float remaining = tick;
        Keyframe from = null, to = null;
        float t = 0;

        int n = KEYFRAMES.length;
        for (int i = 0; i < n; i++) {
            float dur = KEYFRAMES[i].durationTicks;
            if (i == n - 1 || remaining < dur) {
                from = (i == 0) ? zeroKeyframe() : KEYFRAMES[i - 1];
                to = KEYFRAMES[i];
                // The last keyframe absorbs any overshoot: t is capped at 1 and the divisor is at
                // least 1, so ticks past 18 hold the SLASH pose.
                t = (i == n - 1) ? Math.min(1.0f, remaining / Math.max(1.0f, dur))
                                 : (remaining / dur);
                t = applyEasing(t, to.easing);
                break;
            }
            remaining -= dur;
        }

        int sign = (right || !to.mirrorArms) ? 1 : -1;

        return new FrameSample(
                sign * Mth.m_14179_(t, from.translateX, to.translateX),
                Mth.m_14179_(t, from.translateY, to.translateY),
                Mth.m_14179_(t, from.translateZ, to.translateZ),
                Mth.m_14179_(t, from.rotPitch, to.rotPitch),
                sign * Mth.m_14179_(t, from.rotYaw, to.rotYaw),
                sign * Mth.m_14179_(t, from.rotRoll, to.rotRoll)
        );
    }

    private static Keyframe zeroKeyframe() {
        return new Keyframe(0, 0, 0, 0, 0, 0, 0, EASE_LINEAR, true);
    }

    public static float applyEasing(float t, int type) {
        // t first goes through m_14036_ with bounds 0 and 1. At t 0.5, EASE_IN gives 0.25,
        // EASE_OUT 0.75 and EASE_IN_OUT 0.5; unknown codes stay linear.
        t = Mth.m_14036_(t, 0.0f, 1.0f);
        return switch (type) {
            case EASE_IN -> t * t;
            case EASE_OUT -> 1.0f - (1.0f - t) * (1.0f - t);
            case EASE_IN_OUT -> t < 0.5f ? 2.0f * t * t : 1.0f - ((-2.0f * t + 2.0f) * (-2.0f * t + 2.0f)) / 2.0f;
            default -> t;
        };
    }

    /**
     * Called once per client tick.
     * Increments dashTick by PLAYBACK_SPEED so animation speed is independent of FPS.
     */
    public static void clientTick() {
        if (dashAnimating) {
            float total = totalDurationTicks();
            dashTick += PLAYBACK_SPEED;

            // Play slash sound + deferred hit sound at the beginning of the slash keyframe
            if (!dashSlashSounded) {
                // Fires on the first tick dashTick reaches 10, the sum of WIND_UP and HOLD. The
                // flag is set before the mc.f_91074_ check, so if that is null at this moment, the
                // sounds are skipped for this dash and not retried.
                float slashStart = WIND_UP.durationTicks + HOLD.durationTicks;
                if (dashTick >= slashStart) {
                    dashSlashSounded = true;
                    Minecraft mc = Minecraft.m_91087_();
                    if (mc.f_91074_ != null) {
                        mc.f_91074_.m_5496_(SoundInit.CLAW_ATTACK_DASH.get(), 1.0f, 1.0f);
                        // startDashAnim clears dashHitPending, so a hit must be flagged after the
                        // animation starts to be heard here.
                        if (dashHitPending) {
                            dashHitPending = false;
                            mc.f_91074_.m_5496_(SoundInit.CLAW_ATTACK_RIGHT_HIT.get(), 1.0f, 1.0f);
                            mc.f_91074_.m_5496_(SoundInit.CLAW_ATTACK_LEFT_HIT.get(), 1.0f, 1.0f);
                        }
                    }
                }
            }

            if (dashTick >= total) {
                // Pulls dashTick just under 18 so the end pose is sampled inside SLASH at its
                // near-final point, and recovery starts from there.
                dashTick = total - 0.001f;
                dashEndPose = sample(dashTick, true);
                dashAnimating = false;
                dashRecovering = true;
                dashRecoveryTick = 0;
            }
        }
        if (dashRecovering) {
            dashRecoveryTick += PLAYBACK_SPEED;
            if (dashRecoveryTick >= DASH_RECOVERY_TICKS) {
                dashRecovering = false;
                dashRecoveryTick = 0;
            }
        }
    }

    public static void startDashAnim() {
        dashTick = 0;
        dashAnimating = true;
        dashSlashSounded = false;
        dashHitPending = false;
        dashRecovering = false;
        dashRecoveryTick = 0;
    }

    public static void stopDashAnim() {
        if (dashAnimating) {
            // Only acts while playing, so a second call, or one made during recovery, keeps the
            // stored pose and the recovery progress.
            dashEndPose = sample(dashTick, true);
            dashAnimating = false;
            dashRecovering = true;
            dashRecoveryTick = 0;
        }
    }
}
