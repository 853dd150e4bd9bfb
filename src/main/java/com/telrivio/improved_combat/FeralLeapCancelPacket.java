/*
 * Client-to-server packet with no payload that ends the sender's feral leap on the server thread.
 * The handler reads the player's LeapData from FeralLeapTracker and does nothing unless leaping is
 * set. Otherwise it releases the entity stored as grabbed, resets the leap fields and calls
 * m_6210_ on the player.
 */
package com.telrivio.improved_combat;

import com.telrivio.improved_combat.claws.leap.FeralLeapTracker;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent from client → server to cancel an active leap.
 * Releases any grabbed entity and clears the server-side leap state.
 */
public class FeralLeapCancelPacket {

    public FeralLeapCancelPacket() {}

    public FeralLeapCancelPacket(FriendlyByteBuf buf) {}

    public void encode(FriendlyByteBuf buf) {}

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        var ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;

            FeralLeapTracker.LeapData data = FeralLeapTracker.get(player);
            if (!data.leaping) return; // no active leap

            // Release any grabbed entity
            if (data.hasGrabbed && data.grabbedEntityId >= 0) {
                // The grabbed entity is found by its stored ID in the player's level; if it is
                // gone or is not a LivingEntity, release is skipped but the state below is still
                // reset.
                Entity rawEnt = player.m_9236_().m_6815_(data.grabbedEntityId);
                if (rawEnt instanceof LivingEntity carried) {
                    carried.m_20242_(false);
                    if (carried instanceof Mob mob) {
                        mob.m_21557_(false);
                    }
                }
            }

            // cooldownTicks is not touched here, so cancelling neither starts nor clears a
            // cooldown.
            data.leaping      = false;
            data.hasGrabbed   = false;
            data.grabbedEntityId = -1;
            data.leapTicks    = 0;
            player.m_6210_();
        });
        ctx.setPacketHandled(true);
        return true;
    }
}
