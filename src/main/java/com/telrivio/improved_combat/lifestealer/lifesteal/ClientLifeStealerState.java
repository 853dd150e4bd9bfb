package com.telrivio.improved_combat.lifestealer.lifesteal;

/**
 * Client-side mirror of the wielder's Life Stealer heal efficiency.
 */
public final class ClientLifeStealerState {
    private ClientLifeStealerState() {}

    /** Current heal-efficiency multiplier, 1.0 = fresh, 0.0 = full fatigue. */
    public static float efficiency = 1.0f;

    /**
     * Values set through here are clamped to 0..1, so 1.3 becomes 1.0 and -0.2 becomes 0.0.
     */
    public static void setEfficiency(float value) {
        efficiency = Math.max(0f, Math.min(1f, value));
    }

    /** True while the Life Stealer is on the hotbar (held or not). */
    public static boolean barVisible = false;
}
