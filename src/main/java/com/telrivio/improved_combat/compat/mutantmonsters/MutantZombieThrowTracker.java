package com.telrivio.improved_combat.compat.mutantmonsters;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;

/**
 * Server-side registry of locked zombies, keyed by entity id, mapped to the
 * player they are locked for.
 */
public final class MutantZombieThrowTracker {
    /**
     * Keyed by entity id alone, so ids from different levels share one map. Locking an id again
     * replaces the earlier player.
     */
    private static final Map<Integer, ServerPlayer> LOCKED = new HashMap<>();

    private MutantZombieThrowTracker() {
    }

    public static void lock(int zombieId, ServerPlayer player) {
        LOCKED.put(zombieId, player);
    }

    /**
     * Returns null when the id was not locked.
     */
    public static ServerPlayer unlock(int zombieId) {
        return LOCKED.remove(zombieId);
    }

    public static boolean isTracking(int zombieId) {
        return LOCKED.containsKey(zombieId);
    }
}
