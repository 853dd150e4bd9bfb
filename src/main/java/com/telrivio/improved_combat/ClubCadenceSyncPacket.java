package com.telrivio.improved_combat;

import com.telrivio.improved_combat.alexscaves.ClientClubState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Carries the club cooldown in ticks, or the armed or buff state, to the client. The handler
 * applies it on the main thread and only on the client dist.
 */
public class ClubCadenceSyncPacket {
    private final int cooldownTicks;

    public ClubCadenceSyncPacket(int cooldownTicks) {
        this.cooldownTicks = cooldownTicks;
    }

    /**
     * It reads one int, matching encode; both must keep the same layout.
     */
    public ClubCadenceSyncPacket(FriendlyByteBuf buf) {
        this.cooldownTicks = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(this.cooldownTicks);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        int rcvCooldown = this.cooldownTicks;
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientClubState.setCooldown(rcvCooldown)));
        ctx.setPacketHandled(true);
        return true;
    }
}
