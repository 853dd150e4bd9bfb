package com.telrivio.improved_combat.lifestealer.lifesteal;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-wielder Life Stealer fatigue state, keyed by the wielder's UUID.
 */
public final class DrainTracker {
    private DrainTracker() {}

    public static final class State {
        /** 0.0 = fully fresh, capacity = fully fatigued. */
        public float fatigue;
        /** Last tick fatigue was updated. */
        public long lastUpdateTick = -1;
        /** Last game tick this wielder healed. */
        public long lastHealTick = -1;
    }

    private static final Map<UUID, State> STATES = new ConcurrentHashMap<>();

    public static State get(UUID wielder) {
        // A fresh State is created on first lookup, so this never returns null. The concurrent map
        // keeps lookups from different threads from corrupting it.
        return STATES.computeIfAbsent(wielder, k -> new State());
    }

    /**
     * After a clear, the next get starts over with zero fatigue and both ticks at -1.
     */
    public static void clear(UUID wielder) {
        STATES.remove(wielder);
    }
}
