/*
 * Tells the client that a claw dash hit the entity with the given id. On the client main thread,
 * the handler may start a dash lock on that entity and coordinates the hit sounds with the dash
 * animation through two DashAnimationState flags.
 */
package com.telrivio.improved_combat;

import com.telrivio.improved_combat.claws.dash.ClientDashLock;
import com.telrivio.improved_combat.claws.dash.DashAnimationState;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class DashHitPacket {
    private final int entityId;

    public DashHitPacket(int entityId) {
        this.entityId = entityId;
    }

    public DashHitPacket(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        int rcvEntityId = this.entityId;

        // enqueueWork moves the body onto the main thread, and DistExecutor keeps the client-only
        // classes out of a dedicated server.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ == null) return;

            // The lock starts only when enabled with a positive tick count, and only if the id
            // resolves to a LivingEntity in the client level; otherwise it is skipped.
            if (Config.CLAWS_DASH_LOCK_ENABLED.get() && Config.CLAWS_DASH_LOCK_TICKS.get() > 0) {
                Entity e = mc.f_91073_.m_6815_(rcvEntityId);
                if (e instanceof LivingEntity living) {
                    ClientDashLock.startLock(living, Config.CLAWS_DASH_LOCK_TICKS.get());
                }
            }

            boolean slashAlreadyPassed = DashAnimationState.dashSlashSounded;

            // Play the hit sounds now if the slash already sounded, otherwise let the animation play them
            if (slashAlreadyPassed) {
                if (mc.f_91074_ != null) {
                    mc.f_91074_.m_5496_(SoundInit.CLAW_ATTACK_RIGHT_HIT.get(), 1.0F, 1.0F);
                    mc.f_91074_.m_5496_(SoundInit.CLAW_ATTACK_LEFT_HIT.get(), 1.0F, 1.0F);
                }
            } else {
                // The animation reads this flag later and plays the hit sounds itself when the
                // slash sounds.
                DashAnimationState.dashHitPending = true;
            }
        }));

        ctx.setPacketHandled(true);
        return true;
    }
}
