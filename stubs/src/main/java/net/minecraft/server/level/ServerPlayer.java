// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerPlayer: plain state and behaviour, SRG names; not the real class.
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl();

    public ServerPlayer(ServerLevel level, UUID uuid) {
        super(level, uuid);
    }
}
