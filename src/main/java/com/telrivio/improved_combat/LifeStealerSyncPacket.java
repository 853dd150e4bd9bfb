/*
 * Server-to-client packet carrying one float, the life-steal efficiency, which the client stores
 * through ClientLifeStealerState.setEfficiency.
 */
package com.telrivio.improved_combat;

import com.telrivio.improved_combat.lifestealer.lifesteal.ClientLifeStealerState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent from the server to update the life-steal efficiency held in
 * {@link ClientLifeStealerState} on the client.
 */
public class LifeStealerSyncPacket {

    private final float efficiency;

    public LifeStealerSyncPacket(float efficiency) {
        this.efficiency = efficiency;
    }

    public LifeStealerSyncPacket(FriendlyByteBuf buf) {
        this.efficiency = buf.readFloat();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeFloat(efficiency);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        var ctx = supplier.get();
        final float rcvEfficiency = efficiency;
        // The field is copied to a final local before queueing. DistExecutor runs the store only
        // on the client, on its main thread, so a dedicated server never loads the client-state
        // class.
        ctx.enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> ClientLifeStealerState.setEfficiency(rcvEfficiency)));
        ctx.setPacketHandled(true);
        return true;
    }
}
