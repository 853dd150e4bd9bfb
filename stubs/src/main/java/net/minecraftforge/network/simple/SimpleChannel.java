// Stand-in for Forge 47's net.minecraftforge.network.simple.SimpleChannel: encodes, decodes and handles each message in this JVM; not the real class.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import standin.SinglePlayer;

/**
 * Nothing crosses a network: each send encodes, decodes and runs the handler before it returns,
 * where Forge sends the packet to the other side.
 */
public class SimpleChannel {
    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                      Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        if (index < 0 || index > 255 || byIndex.containsKey(index)) throw new IllegalArgumentException("Bad message index " + index + " on " + name);
        Message<MSG> message = new Message<>(index, encoder, decoder, messageConsumer);
        byType.put(messageType, message);
        byIndex.put(index, message);
    }

    /** Stand-in: how many message types are registered. */
    public int messageCount() {
        return byIndex.size();
    }

    public <MSG> void sendToServer(MSG message) {
        deliver(message, NetworkDirection.PLAY_TO_SERVER);
    }

    /**
     * Only the target's direction is used, and the players it names are ignored.
     */
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        deliver(message, target.direction);
    }

    /**
     * The connection is ignored, and the direction alone decides whether the handler sees a
     * sender.
     */
    public <MSG> void sendTo(MSG message, Connection manager, NetworkDirection direction) {
        deliver(message, direction);
    }

    @SuppressWarnings("unchecked")
    private <MSG> void deliver(MSG message, NetworkDirection direction) {
        Message<MSG> out = (Message<MSG>) byType.get(message.getClass());
        if (out == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(out.index());
        out.encoder().accept(message, buf);
        Message<Object> in = (Message<Object>) byIndex.get((int) buf.readUnsignedByte());
        Object decoded = in.decoder().apply(buf);
        // Single player: client-to-server messages come from the integrated server's player of the running game.
        NetworkEvent.Context context = new NetworkEvent.Context(
                direction == NetworkDirection.PLAY_TO_SERVER ? SinglePlayer.serverPlayer() : null);
        in.handler().accept(decoded, () -> context);
    }
}
