package com.telrivio.improved_combat.compat.mutantmonsters;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent from server → client when a Mutant Zombie's throw starts (true) or ends (false), so the
 * client can refuse dodges while the throw is under way.
 */
public class MutantZombieThrowLockPacket {
    private final boolean locked;

    public MutantZombieThrowLockPacket(boolean locked) {
        this.locked = locked;
    }

    public MutantZombieThrowLockPacket(FriendlyByteBuf buf) {
        this.locked = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(this.locked);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        final boolean value = this.locked;
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> MutantZombieThrowLock.setLocked(value)));
        ctx.setPacketHandled(true);
        return true;
    }
}
