/*
 * Fixed numbers for the claw slash swing: a duration factor, two phase fractions, start and end
 * translations and rotations, and a lunge amount. None of the values change at run time.
 */
package com.telrivio.improved_combat.claws;

/**
 * Keyframe constants for the claw slash swing animation.
 */
public final class SlashAnimationState {

    // Swing timing
    public static final float swingDurationFactor = 0.88000005f;

    // Phase boundaries
    public static final float windupPortion = 0.15f;
    /**
     * Together with windupPortion, this fraction divides the swing: 0.15 + 0.60160714 leaves about
     * 0.2484 of the swing after the slash phase.
     */
    public static final float slashPortion = 0.60160714f;

    // Transformations
    public static final float startTransX = 0.0f;
    public static final float startTransY = 0.0f;
    public static final float startTransZ = 0.0f;
    public static final float startPitch = -35f;
    public static final float startYaw = 25f;
    public static final float startRoll = 15f;

    public static final float endTransX = 0.0f;
    public static final float endTransY = -0.5f;
    public static final float endTransZ = 0.0f;
    public static final float endPitch = -180f;
    public static final float endYaw = 35f;
    public static final float endRoll = 30f;

    public static final float lunge = 0.6f;

    private SlashAnimationState() {
    }
}
