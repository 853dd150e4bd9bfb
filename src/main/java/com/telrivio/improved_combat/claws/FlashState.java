package com.telrivio.improved_combat.claws;

/**
 * Blinking flash timers used as feedback for rage, dash and leap.
 */
public final class FlashState {
    public static final FlashState RAGE = new FlashState();
    public static final FlashState DASH = new FlashState();
    public static final FlashState LEAP = new FlashState();

    // Remaining ticks; > 0 means a flash is active. Blink state is derived from the elapsed tick.
    public int flashTicksLeft = 0;
    // Tracks whether the one-shot rage-consumption flash has already played for the current
    // buildup. Reset when the rage rises.
    public boolean hasFlashed = false;

    private static final int FLASH_INTERVAL = 2;
    private static final int FLASH_DURATION = 20;

    /**
     * This restarts a full 20-tick flash even if one is already running.
     */
    public void trigger() {
        this.flashTicksLeft = FLASH_DURATION;
    }

    public boolean isWhite() {
        if (this.flashTicksLeft <= 0) return false;
        int elapsed = FLASH_DURATION - this.flashTicksLeft;
        // The flash alternates every 2 ticks. Elapsed ticks 0–1 are white, 2–3 are not, and so on,
        // giving 5 white windows in 20 ticks.
        return (elapsed / FLASH_INTERVAL) % 2 == 0;
    }

    /**
     * This must run once per tick; the flash never goes below zero.
     */
    public void tick() {
        if (this.flashTicksLeft > 0) {
            this.flashTicksLeft--;
        }
    }
}
