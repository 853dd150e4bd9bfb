// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerLevel: plain state and behaviour, SRG names; not the real class.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;

public class ServerLevel extends Level {
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    // Particles sent to the clients are recorded so they can be read back, and reach the client of this JVM.
    public final List<SentParticles> sentParticles = new ArrayList<>();

    public record SentParticles(ParticleOptions options, double x, double y, double z, int count, double xd, double yd, double zd, double speed) {
    }

    public ServerLevel() {
        super(false);
    }

    public <T extends ParticleOptions> int m_8767_(T options, double x, double y, double z, int count, double xd, double yd, double zd, double speed) {
        sentParticles.add(new SentParticles(options, x, y, z, count, xd, yd, zd, speed));
        List<ServerPlayer> players = m_6907_();
        // Single player: the particle packet to the server player whose UUID the local player shares is handled by the client.
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel client = mc.f_91073_;
        for (ServerPlayer player : players) {
            if (client == null || mc.f_91074_ == null || !mc.f_91074_.m_20148_().equals(player.m_20148_())) continue;
            RandomSource r = client.f_46441_;
            if (count == 0) {
                client.m_7106_(options, x, y, z, speed * xd, speed * yd, speed * zd);
            }
            for (int i = 0; i < count; i++) {
                client.m_7106_(options, x + r.m_188583_() * xd, y + r.m_188583_() * yd, z + r.m_188583_() * zd,
                        r.m_188583_() * speed, r.m_188583_() * speed, r.m_188583_() * speed);
            }
        }
        return players.size();
    }

    // tick, with the LevelTickEvent Forge posts around it from MinecraftServer.tickChildren: the clock, then every entity still in the level.
    public void m_8793_(BooleanSupplier haveTime) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, this, haveTime));
        tickTime();
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.m_213877_()) entity.m_8119_();
        }
        sendDirtyAttributes();
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, this, haveTime));
    }

    // The entity trackers' attribute update: each player's changed syncable attributes replace its client player's.
    private void sendDirtyAttributes() {
        LocalPlayer client = Minecraft.m_91087_().f_91074_;
        for (ServerPlayer player : m_6907_()) {
            Set<AttributeInstance> dirty = player.m_21204_().m_22145_();
            if (client != null && client.m_20148_().equals(player.m_20148_())) {
                for (AttributeInstance changed : dirty) {
                    AttributeInstance mine = client.m_21051_(changed.m_22099_());
                    if (mine != null) mine.m_22102_(changed);
                }
            }
            dirty.clear();
        }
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
