package com.telrivio.improved_combat.claws.dash;

import net.minecraft.util.Mth;

/**
 * Shared client-side dash animation state and 3rd-person keyframe data.
 *
 * Translation X, yaw and roll are not pre-negated — left-arm negation is applied
 * when sampling so that a single set of keyframe data serves both arms.
 */
public final class DashAnimation3PState {

    private DashAnimation3PState() {}

    // ===================== Animation Tick State =====================
    // Tick counter is incremented by clientTick() at a fixed rate (PLAYBACK_SPEED
    // per game tick) instead of partialTicks, so animation speed doesn't depend on FPS.
    public static float dashTick = 0;
    public static boolean dashAnimating = false;

    /**
     * Keyframe ticks advanced per client tick. The keyframes total 6 + 2 + 8 = 16, so the
     * animation ends on the 8th client tick.
     */
    public static final float PLAYBACK_SPEED = 2.0f;

    // ===================== Recovery (return-to-rest) =====================
    public static float dashRecoveryTick = 0;
    public static boolean dashRecovering = false;
    /**
     * In keyframe ticks. At PLAYBACK_SPEED 2, recovery lasts 3 client ticks.
     */
    public static final int DASH_RECOVERY_TICKS = 6;
    /** Pose captured when the animation ends or is stopped — recovery starts from here. */
    public static FrameSample3P dashEndPose = new FrameSample3P(0,0,0,0,0,0,0,0);

    // ===================== 3P Keyframe Data =====================

    public record FrameSample3P(float tx, float ty, float tz, float pitch, float yaw, float roll, float bodyPitch, float headPitch) {}

    /**
     * A keyframe is the pose reached at the end of its duration. Its segment starts from the
     * previous keyframe's pose.
     */
    public static final class Keyframe3P {
        public final int durationTicks;
        public final float translateX, translateY, translateZ;
        public final float rotPitch, rotYaw, rotRoll;
        public final float bodyPitch, headPitch;
        /**
         * One of the EASE_* constants. Any other value takes the default branch of applyEasing.
         */
        public final int easing;
        public final boolean mirrorArms;

        public Keyframe3P(int durationTicks,
                          float tx, float ty, float tz,
                          float pitch, float yaw, float roll,
                          float bodyPitch, float headPitch,
                          int easing, boolean mirrorArms) {
            this.durationTicks = durationTicks;
            this.translateX = tx;
            this.translateY = ty;
            this.translateZ = tz;
            this.rotPitch = pitch;
            this.rotYaw = yaw;
            this.rotRoll = roll;
            this.bodyPitch = bodyPitch;
            this.headPitch = headPitch;
            this.easing = easing;
            this.mirrorArms = mirrorArms;
        }
    }

    public static final int EASE_LINEAR = 0;
    public static final int EASE_IN = 1;
    public static final int EASE_OUT = 2;
    public static final int EASE_IN_OUT = 3;

    public static final Keyframe3P WIND_UP = new Keyframe3P(
            6, // duration (ticks)
            0.0f, 0.0f, 0.0f, // translateX, translateY, translateZ (no position)
            -1.9310f, -0.2460f, 0.0910f, // pitch, yaw, roll
            0.349f, -0.349f, // body pitch, head pitch
            EASE_OUT, true
    );

    public static final Keyframe3P HOLD = new Keyframe3P(
            2,
            0.0f, 0.0f, 0.0f,
            -1.9131148f, 0.2707128f, 1.3083407f,
            0.34906584f, -0.34906584f,
            EASE_LINEAR, true
    );

    public static final Keyframe3P SLASH = new Keyframe3P(
            8,
            0.0f, 0.0f, 0.0f,
            -0.05599016f, -0.14702305f, 1.5631204f,
            -0.1308997f, 0.1308997f,
            EASE_IN_OUT, true
    );

    /**
     * Order matters: each segment starts from the previous entry, and the first starts from an
     * all-zero pose.
     */
    public static final Keyframe3P[] KEYFRAMES = {WIND_UP, HOLD, SLASH};

    // ===================== Helpers =====================

    public static int totalDurationTicks() {
        // 6 + 2 + 8 = 16. Recomputed on every call.
        int sum = 0;
        for (Keyframe3P kf : KEYFRAMES) sum += kf.durationTicks;
        return sum;
    }

    /** Sample the animation at an arbitrary tick value.
     *  Translation X, yaw and roll are negated for the left arm when mirrored. */
    public static FrameSample3P sample(float tick, boolean right) {
        float remaining = tick;
        Keyframe3P from = null, to = null;
        float t = 0;

        int n = KEYFRAMES.length;
        for (int i = 0; i < n; i++) {
            float dur = KEYFRAMES[i].durationTicks;
            // The last keyframe takes every tick past the earlier ones. For example, tick 7 passes
            // WIND_UP (6) and lands 1 into HOLD, so t = 0.5 with WIND_UP as from and HOLD as to.
            if (i == n - 1 || remaining < dur) {
                from = (i == 0) ? zeroKeyframe() : KEYFRAMES[i - 1];
                to = KEYFRAMES[i];
                // On the last keyframe t is capped at 1, so later ticks hold the SLASH pose. The
                // max guards against a zero duration.
                t = (i == n - 1) ? Math.min(1.0f, remaining / Math.max(1.0f, dur))
                                 : (remaining / dur);
                t = applyEasing(t, to.easing);
                break;
            }
            remaining -= dur;
        }

        // Left arm mirrors X translation, yaw and roll when mirrorArms is set.
        int sign = (right || !to.mirrorArms) ? 1 : -1;

        return new FrameSample3P(
                sign * Mth.m_14179_(t, from.translateX, to.translateX),
                Mth.m_14179_(t, from.translateY, to.translateY),
                Mth.m_14179_(t, from.translateZ, to.translateZ),
                Mth.m_14179_(t, from.rotPitch, to.rotPitch),
                sign * Mth.m_14179_(t, from.rotYaw, to.rotYaw),
                sign * Mth.m_14179_(t, from.rotRoll, to.rotRoll),
                Mth.m_14179_(t, from.bodyPitch, to.bodyPitch),
                Mth.m_14179_(t, from.headPitch, to.headPitch)
        );
    }

    /**
     * Start pose for the first segment.
     */
    private static Keyframe3P zeroKeyframe() {
        return new Keyframe3P(0, 0, 0, 0, 0, 0, 0, 0, 0, EASE_LINEAR, true);
    }

    public static float applyEasing(float t, int type) {
        t = Mth.m_14036_(t, 0.0f, 1.0f);
        return switch (type) {
            case EASE_IN -> t * t;
            case EASE_OUT -> 1.0f - (1.0f - t) * (1.0f - t);
            // For example, t 0.25 gives 0.125, t 0.5 gives 0.5 and t 0.75 gives 0.875.
            case EASE_IN_OUT -> t < 0.5f ? 2.0f * t * t : 1.0f - ((-2.0f * t + 2.0f) * (-2.0f * t + 2.0f)) / 2.0f;
            default -> t;
        };
    }

    // ===================== clientTick (client, fixed rate) =====================

    /** Called once per client tick. */
    public static void clientTick() {
        if (dashAnimating) {
            dashTick += PLAYBACK_SPEED;
            if (dashTick >= totalDurationTicks()) {
                // Pinned just below the total, so SLASH samples at t = 7.999 / 8.
                dashTick = totalDurationTicks() - 0.001f;
                // Sampled with right = true, so the end pose is unmirrored.
                dashEndPose = sample(dashTick, true);
                dashAnimating = false;
                dashRecovering = true;
                dashRecoveryTick = 0;
            }
        }
        // This runs in the same call that ends the animation, so recovery already advances on that
        // tick.
        if (dashRecovering) {
            dashRecoveryTick += PLAYBACK_SPEED;
            if (dashRecoveryTick >= DASH_RECOVERY_TICKS) {
                dashRecovering = false;
                dashRecoveryTick = 0;
            }
        }
    }

    /**
     * Restarting at any point drops recovery. dashEndPose is not reset.
     */
    public static void startDashAnim() {
        dashTick = 0;
        dashAnimating = true;
        dashRecovering = false;
        dashRecoveryTick = 0;
    }

    public static void stopDashAnim() {
        // Acts only mid-animation. Calling it during recovery or when idle does nothing.
        if (dashAnimating) {
            dashEndPose = sample(dashTick, true);
            dashAnimating = false;
            dashRecovering = true;
            dashRecoveryTick = 0;
        }
    }
}
