package com.telrivio.improved_combat;

import com.telrivio.improved_combat.claws.leap.FeralLeapTracker;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent from client → server carrying an entity ID that the server stores
 * as the preferredTargetId for the active leap.
 */
public class FeralLeapTargetPacket {

    private final int entityId;

    public FeralLeapTargetPacket(int entityId) {
        this.entityId = entityId;
    }

    /**
     * The id is not checked here; the server just stores it while a leap is active.
     */
    public FeralLeapTargetPacket(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(entityId);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        var ctx = supplier.get();
        int captured = this.entityId; // safe copy into lambda
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            FeralLeapTracker.LeapData data = FeralLeapTracker.get(player);
            // Only apply if a leap is active — avoids stale writes after cooldown
            if (!data.leaping) return;
            // Overwrites the id from FeralLeapRequestPacket, so the last target packet during a
            // leap wins.
            data.preferredTargetId = captured;
        });
        ctx.setPacketHandled(true);
        return true;
    }
}
