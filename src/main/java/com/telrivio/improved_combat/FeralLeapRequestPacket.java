/*
 * Starts a feral leap on the server when the client asks, carrying one int target ID where -1
 * means none. On the server thread the handler requires a ClawsItem in both hands, no active leap
 * or cooldown, and m_6047_ true. It then resets LeapData, marks it leaping, replaces the vertical
 * velocity, calls FeralLeapTracker.tryGrab and sends a FeralLeapSyncPacket back to the sender.
 */
package com.telrivio.improved_combat;

import com.telrivio.improved_combat.claws.ClawsItem;
import com.telrivio.improved_combat.claws.leap.FeralLeapTracker;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent from client → server when the player presses the leap keybind.
 * Carries a preferred target entity ID; {@code -1} means none.
 */
public class FeralLeapRequestPacket {

    private final int preferredTargetId;

    public FeralLeapRequestPacket(int preferredTargetId) {
        this.preferredTargetId = preferredTargetId;
    }

    public FeralLeapRequestPacket() { this(-1); }

    public FeralLeapRequestPacket(FriendlyByteBuf buf) {
        this.preferredTargetId = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(preferredTargetId);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        var ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;

            ItemStack main = player.m_21205_();
            ItemStack off  = player.m_21206_();
            boolean dualClaw =
                    (main.m_41720_() instanceof ClawsItem)
                            && (off.m_41720_() instanceof ClawsItem);
            if (!dualClaw) return;

            FeralLeapTracker.LeapData data = FeralLeapTracker.get(player);
            // A request during a leap or its cooldown is dropped with no reply, so repeated
            // presses cannot restart a leap.
            if (data.leaping || data.cooldownTicks > 0) return;
            if (!player.m_6047_()) return;

            // ── Force-clear any lingering state ──────────────────────
            data.leaping              = false;
            data.hasGrabbed           = false;
            data.grabbedEntityId      = -1;
            data.stunOnlyEntityId     = -1;
            data.leapTicks            = 0;
            data.prevPos              = null;

            // ── Activate ──────────────────────────────────────────────
            data.leaping            = true;
            // The target ID is stored without any check against the world; FeralLeapTargetPacket
            // can overwrite it for as long as the leap lasts.
            data.preferredTargetId  = preferredTargetId;

            player.m_6210_();
            player.m_20260_(false);
            double verticalImpulse = Config.FERAL_LEAP_VERTICAL_IMPULSE.get();
            Vec3 current = player.m_20184_();
            // Only the middle argument takes the configured impulse; the other two are copied from
            // the current velocity, so (0.3, -0.1, 0.2) with an impulse of 0.8 becomes (0.3, 0.8,
            // 0.2).
            player.m_20334_(current.f_82479_, verticalImpulse, current.f_82481_);
            player.f_19864_ = true;

            FeralLeapTracker.tryGrab(player, data);

            // Cooldown 0 and lock ID -1 mean the client sees only the rising edge of leaping and
            // applies no cooldown or dash lock.
            NetworkInit.CHANNEL.sendTo(
                    new FeralLeapSyncPacket(true, 0, -1),
                    player.f_8906_.f_9742_,
                    NetworkDirection.PLAY_TO_CLIENT);
        });
        ctx.setPacketHandled(true);
        return true;
    }
}
