/*
 * Server-to-client packet carrying a leap flag, a cooldown in ticks and an entity ID for a dash
 * lock. On the client main thread the handler compares the flag with
 * ClientFeralLeapState.isLeaping. On a rising edge it resets the leap tick, clears ClientDashLock
 * and starts the arm and third-person animations. It then stores the flag, calls m_6210_ on the
 * local player if the flag changed and applies the cooldown. It starts a dash lock when the ID
 * resolves to a living entity.
 */
package com.telrivio.improved_combat;

import com.telrivio.improved_combat.claws.dash.ClientDashLock;
import com.telrivio.improved_combat.claws.leap.ClientFeralLeapState;
import com.telrivio.improved_combat.claws.leap.FeralLeap3PState;
import com.telrivio.improved_combat.claws.leap.FeralLeapAnimationState;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent from server → client to sync the player's leap state,
 * cooldown and dash lock.
 */
public class FeralLeapSyncPacket {

    private final boolean leaping;
    private final int     cooldownTicks;
    /**
     * -1 means no lock; any non-negative value is looked up in the client level.
     */
    private final int     lockEntityId;

    public FeralLeapSyncPacket(boolean leaping, int cooldownTicks, int lockEntityId) {
        this.leaping        = leaping;
        this.cooldownTicks  = cooldownTicks;
        this.lockEntityId   = lockEntityId;
    }

    public FeralLeapSyncPacket(FriendlyByteBuf buf) {
        this.leaping        = buf.readBoolean();
        this.cooldownTicks  = buf.readInt();
        this.lockEntityId   = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(leaping);
        buf.writeInt(cooldownTicks);
        buf.writeInt(lockEntityId);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        var ctx = supplier.get();

        // Snapshot values for the enqueued lambda
        boolean rcvLeaping        = this.leaping;
        int     rcvCooldown       = this.cooldownTicks;
        int     rcvLockEntityId   = this.lockEntityId;

        ctx.enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                    Minecraft mc = Minecraft.m_91087_();

                    // Read before isLeaping is overwritten below; both edge checks depend on this
                    // old value.
                    boolean wasLeaping = ClientFeralLeapState.isLeaping;

                    // ── Rising edge: leap just started ────────────────────
                    if (rcvLeaping && !wasLeaping) {
                        // Reset client-side leap tick
                        ClientFeralLeapState.leapTicks = 0;

                        // Drop any dash lock
                        ClientDashLock.clear();

                        // Start arm animations
                        FeralLeapAnimationState.startLeapAnim();

                        // Start 3rd-person body animation
                        FeralLeap3PState.startLeap();
                    }

                    // ── Commit the active flag ────────────────────────────
                    ClientFeralLeapState.isLeaping = rcvLeaping;

                    // ── Either edge: the leap started or ended ────────────
                    if (wasLeaping != rcvLeaping) {
                        // Refresh player dimensions
                        if (mc.f_91074_ != null) mc.f_91074_.m_6210_();
                    }

                    // ── Apply cooldown if carried ─────────────────────────
                    if (rcvCooldown > 0) {
                        ClientFeralLeapState.setCooldown(rcvCooldown);
                    } else if (!rcvLeaping) {
                        // With no cooldown and leaping false, a negative stored value is raised to
                        // 0 and a positive one is kept, so -3 becomes 0 and 12 stays 12; with
                        // leaping true and cooldown 0, nothing changes.
                        ClientFeralLeapState.cooldownTicks =
                                Math.max(0, ClientFeralLeapState.cooldownTicks);
                    }

                    // ── Apply dash lock from grab ─────────────────────────
                    if (rcvLockEntityId >= 0 && mc.f_91073_ != null) {
                        Entity e =
                                mc.f_91073_.m_6815_(rcvLockEntityId);
                        if (e instanceof LivingEntity living) {
                            // The lock length comes from Config at receive time, not from the
                            // packet; an ID that no longer resolves, or that names a non-living
                            // entity, is ignored.
                            ClientDashLock.startLock(
                                    living,
                                    Config.FERAL_LEAP_LOCK_TICKS.get(),
                                    true);
                        }
                    }
                })
        );
        ctx.setPacketHandled(true);
        return true;
    }
}
