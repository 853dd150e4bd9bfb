package com.telrivio.improved_combat.claws;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class RageSyncPacket {

    private final float rage;

    public RageSyncPacket(float rage) {
        this.rage = rage;
    }

    public RageSyncPacket(FriendlyByteBuf buf) {
        this.rage = buf.readFloat();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeFloat(this.rage);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // Capture the replicated counter by value.
        final float receivedRage = this.rage;
        context.enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                var mc = Minecraft.m_91087_();
                // Packets that arrive before a local player exists are dropped.
                if (mc.f_91074_ == null) return;
                // Capture prev before assignment so we can tell whether the counter rose.
                float prevRage = ((IRagePlayer) mc.f_91074_).improvedCombat$getRage();
                ((IRagePlayer) mc.f_91074_).improvedCombat$setRage(receivedRage);

                // An unchanged value neither re-arms nor triggers the flash.
                if (receivedRage > prevRage) {
                    // Counter rose: re-enable the consumption flash so the next drop is visible.
                    FlashState.RAGE.hasFlashed = false;
                } else if (receivedRage < prevRage && !FlashState.RAGE.hasFlashed) {
                    // Rage was consumed: flash once per buildup.
                    FlashState.RAGE.trigger();
                    FlashState.RAGE.hasFlashed = true;
                }
            })
        );
        context.setPacketHandled(true);
        return true;
    }
}
