/*
 * Spawns a small burst of STOLEN_HEART particles around a point on the client. The number of
 * particles and which ones are marked doubled depend on the amount of stolen HP.
 */
package com.telrivio.improved_combat.lifestealer.lifesteal;

import com.telrivio.improved_combat.ParticleInit;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

/**
 * Client-side: spawns stolen-heart particles at the given position. The number
 * of particles and whether they are doubled scale with stolen HP.
 */
public final class ClientHeartParticleSpawner {
    private ClientHeartParticleSpawner() {}

    public static void spawn(double mx, double my, double mz, float stolenHp) {
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        // With no client level loaded, nothing is spawned.
        if (level == null) return;

        int count;
        boolean firstDoubled;

        if (stolenHp < 4) {
            count = 1;
            firstDoubled = false;
        } else if (stolenHp <= 6) {
            count = 1;
            firstDoubled = true;
        } else {
            // Example: 12 HP gives extras (12-6)/3 = 2, so count is 4. 7 HP gives extras 0, so
            // count is 2. Below 4 HP there is one plain heart, and from 4 to 6 HP there is one
            // doubled heart.
            int extras = (int) ((stolenHp - 6) / 3.0f);
            count = 1 + extras + 1;
            firstDoubled = true;
        }

        for (int i = 0; i < count; i++) {
            boolean doubled;
            if (i == 0) {
                doubled = firstDoubled;
            } else {
                // Only the first heart follows the HP rule; every later heart has a random chance
                // of being doubled.
                doubled = level.f_46441_.m_188499_();
            }

            // Horizontal jitter is within ±0.1 blocks on x and z; the height is not jittered.
            double jx = (level.f_46441_.m_188500_() - 0.5) * 0.2;
            double jz = (level.f_46441_.m_188500_() - 0.5) * 0.2;
            level.m_7106_(
                    ParticleInit.STOLEN_HEART.get(),
                    mx + jx, my, mz + jz,
                    doubled ? 1.0 : 0.0, 0.0, 0.0 // use velocity x as "doubled" flag
            );
        }
    }
}
