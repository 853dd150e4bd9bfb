package com.telrivio.improved_combat.alexscaves;

/**
 * Client-side mirror of the Primal Cadence state, updated from
 * {@code ClubCadenceSyncPacket} values.
 */
public final class ClientClubState {

    /**
     * This is a static holder only, and all its state lives in the public static fields.
     */
    private ClientClubState() {}

    /** Ticks until the next buff can be armed; 0 when ready. */
    public static int cadenceCooldownTicks = 0;

    /** True while the buff is active. */
    public static boolean buffActive = false;

    /** True while a landed stun waits for the switch to another weapon. */
    public static boolean armed = false;

    /** Client ticks counted for the armed indicator's flashing. */
    public static int flashTick = 0;

    /**
     * Applies a {@code ClubCadenceSyncPacket} value: {@link ClubStunSounds#SYNC_ARMED},
     * {@link ClubStunSounds#SYNC_BUFF}, or the cooldown in ticks (0 when idle).
     */
    public static void setCooldown(int ticks) {
        armed = ticks == ClubStunSounds.SYNC_ARMED;
        buffActive = ticks == ClubStunSounds.SYNC_BUFF;
        cadenceCooldownTicks = Math.max(0, ticks);
    }

    public static void clientTick() {
        if (cadenceCooldownTicks > 0) {
            cadenceCooldownTicks--;
        }
        flashTick++;
    }
}
