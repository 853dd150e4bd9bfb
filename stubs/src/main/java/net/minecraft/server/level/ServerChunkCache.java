// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerChunkCache: plain state and behaviour, SRG names; not the real class.
package net.minecraft.server.level;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ServerChunkCache {
    private final ServerLevel level;

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    // Every player in the level tracks every entity, so the packet goes to all of them (the entity itself included).
    public void m_8394_(Entity entity, Packet<?> packet) {
        for (ServerPlayer player : level.m_6907_()) player.f_8906_.m_9829_(packet);
    }
}
