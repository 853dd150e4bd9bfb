package com.telrivio.improved_combat;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent from client → server whenever the attack key starts or stops auto-attacking. The server
 * keeps the flag on the player's charge state and in its persistent data, where the knockback
 * cooldown reads it as "IsAutoAttacking".
 */
public class AutoAttackSyncPacket {
    private final boolean autoAttacking;

    public AutoAttackSyncPacket(boolean autoAttacking) {
        this.autoAttacking = autoAttacking;
    }

    public AutoAttackSyncPacket(FriendlyByteBuf buf) {
        this.autoAttacking = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(this.autoAttacking);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        final boolean value = this.autoAttacking;
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            // Only the server side has a sender; the client side ignores the packet.
            if (sender == null) return;
            ((IPlayerCharge) sender).improvedCombat$setAutoAttacking(value);
            sender.getPersistentData().m_128379_("IsAutoAttacking", value);
        });
        ctx.setPacketHandled(true);
        return true;
    }
}
