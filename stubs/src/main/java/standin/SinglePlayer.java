// Stand-in host code (not Minecraft): starts the single-player game the stand-in runs as — one Minecraft client with its
// LocalPlayer in a ClientLevel, beside the integrated server's ServerLevel with the ServerPlayer of the same UUID.
package standin;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.KeyboardInput;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class SinglePlayer {
    private static ServerLevel serverLevel;
    private static ServerPlayer serverPlayer;

    private SinglePlayer() {
    }

    /** Starts a fresh game (replacing any earlier one) and returns the client. */
    public static Minecraft start() {
        UUID uuid = UUID.randomUUID();
        serverLevel = new ServerLevel();
        serverPlayer = new ServerPlayer(serverLevel, uuid);
        serverLevel.m_7967_(serverPlayer);

        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = new ClientLevel();
        LocalPlayer player = new LocalPlayer(level, uuid);
        player.f_108618_ = new KeyboardInput(mc.f_91066_);
        level.m_7967_(player);
        mc.f_91073_ = level;
        mc.f_91074_ = player;
        mc.f_91075_ = player;
        mc.f_91072_ = new MultiPlayerGameMode(mc);
        mc.f_91077_ = null;
        mc.f_91076_ = null;
        mc.f_91080_ = null;
        mc.f_91061_.m_107342_(level);
        return mc;
    }

    @Nullable
    public static ServerLevel serverLevel() {
        return serverLevel;
    }

    @Nullable
    public static ServerPlayer serverPlayer() {
        return serverPlayer;
    }
}
