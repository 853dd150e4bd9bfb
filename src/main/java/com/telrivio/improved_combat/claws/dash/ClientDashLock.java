package com.telrivio.improved_combat.claws.dash;

import net.minecraft.world.entity.LivingEntity;

/**
 * Client-side state for the dash targeting assist.
 *
 * After expiry the bracket fades out over 20 ticks, with assist fading alongside it.
 */
public final class ClientDashLock {

    /**
     * Fade length in ticks. Both bracket alpha and assist strength divide by it, so fadeTicks 10
     * gives 0.5.
     */
    private static final int BRACKET_FADE_DURATION = 20; // ticks to fade out bracket

    /** Length of the snap-in window at the start of a lock, in ticks. */
    private static final int SNAP_TICKS = 3;

    private ClientDashLock() {}

    private static LivingEntity lockedTarget = null;
    private static int ticksRemaining = 0;
    private static int totalTicks = 0;
    private static int fadeTicks = 0;  // ticks remaining in fade-out after expiry
    private static boolean feralLeapLock = false; // true when lock is from Feral Leap
    private static int snapTicksLeft = 0; // ticks remaining in the snap-in window

    /**
     * Same as a lock that did not come from Feral Leap.
     */
    public static void startLock(LivingEntity entity, int ticks) {
        startLock(entity, ticks, false);
    }

    /**
     * Replaces any current lock and cancels a running fade. totalTicks keeps the starting length.
     * With ticks <= 0 isLocked is false at once, and the next tick() turns the lock straight into
     * a fade.
     */
    public static void startLock(LivingEntity entity, int ticks, boolean fromFeralLeap) {
        lockedTarget = entity;
        ticksRemaining = ticks;
        totalTicks = ticks;
        fadeTicks = 0;
        feralLeapLock = fromFeralLeap;
        snapTicksLeft = SNAP_TICKS;
    }

    /**
     * Also drops any fade, so the bracket disappears at once. totalTicks is left as it was.
     */
    public static void clear() {
        lockedTarget = null;
        ticksRemaining = 0;
        fadeTicks = 0;
        feralLeapLock = false;
        snapTicksLeft = 0;
    }

    /** Whether currently in the initial snap-in window of an active lock. */
    public static boolean isSnapping() {
        return snapTicksLeft > 0 && isLocked();
    }

    /** Whether the active lock was triggered by Feral Leap. */
    public static boolean isFeralLeapLock() {
        return feralLeapLock;
    }

    /** Whether a live target is locked. */
    public static boolean isLocked() {
        // All three checks are needed. A target that fails m_6084_ reads as unlocked even before
        // tick() clears it.
        return lockedTarget != null && ticksRemaining > 0 && lockedTarget.m_6084_();
    }

    /**
     * Whether the bracket should be drawn — either during lock or during fade-out.
     */
    public static boolean shouldDrawBracket() {
        return isLocked() || fadeTicks > 0;
    }

    /**
     * The alpha/brightness for the bracket drawing.
     * During lock: 1.0. During fade: linearly decays from 1 → 0.
     */
    public static float getBracketAlpha() {
        if (isLocked()) return 1.0f;
        // For example, fadeTicks 20 gives 1.0 and fadeTicks 1 gives 0.05. It reaches 0 only when
        // fadeTicks reaches 0.
        if (fadeTicks > 0) return fadeTicks / (float) BRACKET_FADE_DURATION;
        return 0.0f;
    }

    /**
     * The movement-assist strength (0 = no assist).
     * During lock: 1.0. During fade: linearly decays from 1 → 0.
     */
    public static float getAssistStrength() {
        if (isLocked()) return 1.0f;
        if (fadeTicks > 0) return fadeTicks / (float) BRACKET_FADE_DURATION;
        return 0.0f;
    }

    /**
     * Counts down lock, starts fade when expired.
     * Returns true if still locked.
     */
    public static boolean tick() {
        if (lockedTarget != null) {
            // A target that fails m_6084_ ends the lock with no fade, unlike normal expiry.
            if (!lockedTarget.m_6084_()) {
                clear();
                return false;
            }

            // The snap window counts down here. Snapping holds until three tick() calls have
            // passed.
            if (snapTicksLeft > 0) {
                snapTicksLeft--;
            }

            ticksRemaining--;
            if (ticksRemaining <= 0) {
                // Lock expired — start fade-out
                lockedTarget = null;
                // With the target null, isLocked is false, so alpha and assist switch to the fade
                // path.
                ticksRemaining = 0;
                snapTicksLeft = 0;
                fadeTicks = BRACKET_FADE_DURATION;
                return false;
            }
            // True only while the lock goes on. The tick that expires it returns false.
            return true;
        } else if (fadeTicks > 0) {
            // The fade runs only with no target. startLock resets it to 0.
            fadeTicks--;
        }
        return false;
    }

    public static LivingEntity getTarget() {
        return lockedTarget;
    }

    public static int getTicksRemaining() {
        return ticksRemaining;
    }

    public static int getTotalTicks() {
        return totalTicks;
    }
}
