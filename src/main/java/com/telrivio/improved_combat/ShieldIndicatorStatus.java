package com.telrivio.improved_combat;

/**
 * Controls whether and where the custom shield indicator is drawn.
 */
public enum ShieldIndicatorStatus {

    /** Indicator is hidden entirely. */
    OFF("OFF"),

    /** Drawn at the crosshair. */
    CROSSHAIR("Crosshair"),

    /** Drawn in the hotbar. */
    HOTBAR("Hotbar");

    private final String displayName;

    ShieldIndicatorStatus(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Returns the next status, wrapping around. */
    public ShieldIndicatorStatus next() {
        // Cycles in declaration order: OFF → CROSSHAIR → HOTBAR → OFF. Reordering the constants
        // changes the cycle.
        var values = values();
        return values[(ordinal() + 1) % values.length];

    }
}
