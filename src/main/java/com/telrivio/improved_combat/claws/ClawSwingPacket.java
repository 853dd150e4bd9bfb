/*
 * Network message naming an entity and whether its off hand swung claws. The buffer constructor
 * reads the id and then the flag, in the same order encode writes them. handle queues work that
 * only runs on the client, where ClawSwingClient records the swing.
 */
package com.telrivio.improved_combat.claws;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class ClawSwingPacket {
    private final int entityId;
    private final boolean offHand;

    public ClawSwingPacket(int entityId, boolean offHand) {
        this.entityId = entityId;
        this.offHand = offHand;
    }

    public ClawSwingPacket(FriendlyByteBuf buf) {
        this.entityId = buf.m_130242_();
        this.offHand = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(this.entityId);
        buf.writeBoolean(this.offHand);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The work is queued instead of running inline, and DistExecutor skips it on a dedicated
        // server. The packet is still marked handled and true is returned on either side.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ClawSwingClient.startSwing(this.entityId, this.offHand)));
        context.setPacketHandled(true);
        return true;
    }
}
