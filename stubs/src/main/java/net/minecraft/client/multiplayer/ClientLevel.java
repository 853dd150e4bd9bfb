// Stand-in for Minecraft 1.20.1's net.minecraft.client.multiplayer.ClientLevel: the client side of the level, ticking its entities
// and making particles through the client's particle engine, SRG names; not the real class.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    /** One client level tick: the clock, then every entity still in the level. */
    public void m_104804_() {
        tickTime();
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.m_213877_()) {
                entity.m_8119_();
            }
        }
    }

    @Override
    public void m_7106_(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        super.m_7106_(options, x, y, z, xSpeed, ySpeed, zSpeed);
        Minecraft.m_91087_().f_91061_.m_107370_(options, x, y, z, xSpeed, ySpeed, zSpeed);
    }
}
