// Stand-in for Forge 47's net.minecraftforge.network.PacketDistributor: every target is the one client of this JVM; not the real class.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(NetworkDirection.PLAY_TO_CLIENT);
    }

    public static class PacketTarget {
        public final NetworkDirection direction;

        PacketTarget(NetworkDirection direction) {
            this.direction = direction;
        }
    }
}
