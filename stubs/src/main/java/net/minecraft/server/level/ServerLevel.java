// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerLevel: plain state and behaviour, SRG names; not the real class.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    // Particles sent to the clients are only recorded so they can be read back.
    public final List<SentParticles> sentParticles = new ArrayList<>();

    public record SentParticles(ParticleOptions options, double x, double y, double z, int count, double xd, double yd, double zd, double speed) {
    }

    public ServerLevel() {
        super(false);
    }

    public <T extends ParticleOptions> int m_8767_(T options, double x, double y, double z, int count, double xd, double yd, double zd, double speed) {
        sentParticles.add(new SentParticles(options, x, y, z, count, xd, yd, zd, speed));
        return m_6907_().size();
    }

    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : entities) {
            if (e instanceof ServerPlayer player) players.add(player);
        }
        return players;
    }

    public Entity m_8791_(UUID id) {
        for (Entity e : entities) {
            if (e.m_20148_().equals(id)) return e;
        }
        return null;
    }

    public ServerChunkCache m_7726_() {
        return chunkSource;
    }
}
