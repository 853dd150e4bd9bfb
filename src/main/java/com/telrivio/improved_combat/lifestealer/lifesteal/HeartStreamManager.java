/*
 * Queues heart streams on the server and, at the end of each server tick, emits their particles
 * one at a time. Each stream moves along a straight line from a fixed source point to a point on
 * the wielder, who may be moving. A stream is removed when all its hearts are out or when the
 * wielder fails the m_6084_ or m_213877_ check. enqueue and onServerTick share the STREAMS list.
 */
package com.telrivio.improved_combat.lifestealer.lifesteal;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Server-side particle timer: spawns one heart particle per queued heart
 * with a small delay between each, moving from source to wielder over time.
 */
@Mod.EventBusSubscriber(modid = "improved_combat")
public final class HeartStreamManager {
    /** One heart per this many ticks. */
    private static final int SPACING_TICKS = 2;
    /**
     * This is the largest random spread, applied at the source end of the path.
     */
    private static final double JITTER = 0.18;

    private HeartStreamManager() {}

    private static final class Stream {
        final ServerLevel level;
        final Vec3 source;
        final Entity wielder;
        final int hearts;
        int emitted;
        int age;

        Stream(ServerLevel level, Vec3 source, Entity wielder, int hearts) {
            this.level = level;
            this.source = source;
            this.wielder = wielder;
            this.hearts = hearts;
        }
    }

    private static final List<Stream> STREAMS = new ArrayList<>();

    public static void enqueue(ServerLevel level, Vec3 source, Entity wielder, int hearts) {
        // Streams with zero or negative hearts, or with no wielder, are dropped and never queued.
        if (hearts <= 0 || wielder == null) return;
        STREAMS.add(new Stream(level, source, wielder, hearts));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is handled, so each stream advances once per tick.
        if (event.phase != TickEvent.Phase.END || STREAMS.isEmpty()) return;
        var it = STREAMS.iterator();
        while (it.hasNext()) {
            Stream s = it.next();
            // The stream is dropped here with its remaining hearts never emitted.
            if (!s.wielder.m_6084_() || s.wielder.m_213877_()) {
                it.remove();
                continue;
            }
            // Heart n goes out once age is at least n×2. Because age rises after the loop, 3
            // hearts are emitted at ages 0, 2 and 4. The loop lets several hearts go out in one
            // tick if age is ahead of them.
            while (s.emitted < s.hearts && s.age >= s.emitted * SPACING_TICKS) {
                // Using emitted + 1 means no heart sits exactly at the source and the last one
                // lands on the target; 4 hearts give 0.25, 0.5, 0.75 and 1.0.
                double progress = (s.emitted + 1.0) / s.hearts; // 0-1 along path
                // The target is recomputed for each heart as 0.6 of m_20206_ above m_20182_, so
                // the path follows the wielder as they move.
                Vec3 to = s.wielder.m_20182_().m_82520_(0, s.wielder.m_20206_() * 0.6, 0);
                Vec3 pos = s.source.m_82549_(to.m_82546_(s.source).m_82490_(progress));
                // Merge cloud: spread widest near source, converge to center at wielder
                double spread = JITTER * (1.0 - progress);
                // Progress for the last heart is 1, so its spread is 0 and it lands exactly on the
                // target.
                double jx = (s.level.f_46441_.m_188500_() - 0.5) * spread;
                double jy = (s.level.f_46441_.m_188500_() - 0.5) * spread;
                double jz = (s.level.f_46441_.m_188500_() - 0.5) * spread;
                // Sends one particle with zero offsets and zero speed, so the only scatter comes
                // from the jitter above.
                s.level.m_8767_(
                        ParticleTypes.f_123750_,
                        pos.f_82479_ + jx, pos.f_82480_ + jy, pos.f_82481_ + jz,
                        1, 0.0, 0.0, 0.0, 0.0);
                s.emitted++;
            }
            s.age++;
            // A finished stream is removed in the same tick that its last heart is emitted.
            if (s.emitted >= s.hearts) {
                it.remove();
            }
        }
    }
}
