package com.telrivio.improved_combat;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent from client → server with the client's crouch-block setting, whenever it differs from what
 * was last sent for this player. The server keeps it in the player's persistent data as
 * "CrouchBlockEnabled", where the crouch-block tick reads it.
 */
public class CrouchBlockSyncPacket {
    private final boolean enabled;

    public CrouchBlockSyncPacket(boolean enabled) {
        this.enabled = enabled;
    }

    public CrouchBlockSyncPacket(FriendlyByteBuf buf) {
        this.enabled = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(this.enabled);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        final boolean value = this.enabled;
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            // Only the server side has a sender; the client side ignores the packet.
            if (sender == null) return;
            sender.getPersistentData().m_128379_("CrouchBlockEnabled", value);
        });
        ctx.setPacketHandled(true);
        return true;
    }
}
