/*
 * Keeps a per-entity countdown keyed by UUID. freeze starts the countdown, and each tick call
 * decrements it and passes each live tracked entity zero first and third motion components,
 * keeping the middle one. Entries drop out when their count runs out.
 */
package com.telrivio.improved_combat.claws.dash;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Short freeze on dash: cancels horizontal movement for a few ticks,
 * keeping vertical velocity.
 */
public final class DashFreezeTracker {
    private DashFreezeTracker() {}

    private static final Map<UUID, Integer> FROZEN = new HashMap<>();
    /** Freeze duration after a dash. */
    public static final int FREEZE_TICKS = 5;

    public static void freeze(LivingEntity entity) {
        // Freezing again overwrites the count, restarting the full 5 ticks rather than adding to
        // them.
        FROZEN.put(entity.m_20148_(), FREEZE_TICKS);
    }

    /** Counts down frozen entities and zeroes their horizontal movement. */
    public static void tick(ServerLevel level) {
        Iterator<Map.Entry<UUID, Integer>> it = FROZEN.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Integer> entry = it.next();
            int remaining = entry.getValue() - 1;
            // Decrements before acting, so a count of 5 zeroes movement on four tick calls; the
            // fifth call removes the entry without touching movement.
            if (remaining <= 0) {
                it.remove();
                continue;
            }
            entry.setValue(remaining);
            Entity ent = level.m_8791_(entry.getKey());
            if (ent instanceof LivingEntity living && living.m_6084_()) {
                Vec3 motion = living.m_20184_();
                living.m_20334_(0.0, motion.f_82480_, 0.0);
            }
        }
    }

    public static void clear() {
        FROZEN.clear();
    }
}
