/*
 * Server-to-client packet carrying a mob's position as three doubles and the HP stolen as a float,
 * which the client passes to ClientHeartParticleSpawner.spawn. encode writes x, y, z and then HP,
 * and the buffer constructor reads them back in that same order, so any change to one must be made
 * in the other.
 */
package com.telrivio.improved_combat;

import com.telrivio.improved_combat.lifestealer.lifesteal.ClientHeartParticleSpawner;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent from the server to spawn stolen-heart particles at a mob's position
 * using the client-safe {@link ClientHeartParticleSpawner}.
 */
public class SpawnStolenHeartPacket {

    private final double mobX;
    private final double mobY;
    private final double mobZ;
    /** Amount of HP stolen. */
    private final float stolenHp;

    public SpawnStolenHeartPacket(double mobX, double mobY, double mobZ, float stolenHp) {
        this.mobX     = mobX;
        this.mobY     = mobY;
        this.mobZ     = mobZ;
        this.stolenHp = stolenHp;
    }

    public SpawnStolenHeartPacket(FriendlyByteBuf buf) {
        this.mobX     = buf.readDouble();
        this.mobY     = buf.readDouble();
        this.mobZ     = buf.readDouble();
        this.stolenHp = buf.readFloat();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeDouble(mobX);
        buf.writeDouble(mobY);
        buf.writeDouble(mobZ);
        buf.writeFloat(stolenHp);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        var ctx    = supplier.get();
        // Copied to final locals so the queued lambda captures plain values; DistExecutor runs the
        // spawn only on the client, on its main thread.
        final double mx = mobX, my = mobY, mz = mobZ;
        final float  hp = stolenHp;
        ctx.enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> ClientHeartParticleSpawner.spawn(mx, my, mz, hp)));
        ctx.setPacketHandled(true);
        return true;
    }
}
