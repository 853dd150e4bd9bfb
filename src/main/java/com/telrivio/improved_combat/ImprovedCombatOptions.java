package com.telrivio.improved_combat;

/**
 * Client-side options for the Improved Combat mod.
 *
 * Values are kept in memory only as simple static fields.
 */
public class ImprovedCombatOptions {
    /**
     * This stays CROSSHAIR until something assigns another status.
     */
    public static ShieldIndicatorStatus shieldIndicator = ShieldIndicatorStatus.CROSSHAIR;
}
