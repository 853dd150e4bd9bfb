package com.telrivio.improved_combat.claws.dash;

public final class ClientDashState {
    private ClientDashState() {}

    public static int cooldownTicks = 0;
    public static boolean waitingForGround = false;

    /**
     * Called every client tick.
     *
     * Normal cooldown: decrement every tick.
     * Waiting-for-ground (value=1): freeze — don't decrement
     *   until setCooldown() sets a different value.
     */
    public static void clientTick() {
        // Only setCooldown(1) sets this flag. Writing cooldownTicks directly leaves it unchanged.
        if (waitingForGround) {
            // Frozen: do not decrement.
            return;
        }
        if (cooldownTicks > 0) {
            cooldownTicks--;
        }
    }

    /**
     * Sets the displayed dash cooldown.
     * A value of 1 activates the waiting-for-ground freeze; 0 releases it.
     */
    public static void setCooldown(int ticks) {
        cooldownTicks = ticks;
        // Only 0 clears the freeze. Values other than 0 and 1 keep the flag as it is.
        if (ticks == 0) {
            waitingForGround = false;
        } else if (ticks == 1) {
            waitingForGround = true;
        }
    }
}
