/*
 * Carries the dash cooldown in ticks as a single int. On the client main thread, and only on the
 * client dist, the handler passes it to ClientDashState.setCooldown.
 */
package com.telrivio.improved_combat;

import com.telrivio.improved_combat.claws.dash.ClientDashState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class DashSyncPacket {
    private final int cooldownTicks;

    public DashSyncPacket(int cooldownTicks) {
        this.cooldownTicks = cooldownTicks;
    }

    public DashSyncPacket(FriendlyByteBuf buf) {
        this.cooldownTicks = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(this.cooldownTicks);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        int rcvCooldown = this.cooldownTicks;

        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientDashState.setCooldown(rcvCooldown)));

        ctx.setPacketHandled(true);
        return true;
    }
}
