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
    public static boolean armed_placeholder_unused_never = false;
}
