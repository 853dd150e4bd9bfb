// Stand-in for Minecraft 1.20.1's net.minecraft.client.player.LocalPlayer: the client's own player, moved by its Input,
// SRG names; not the real class.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import standin.SinglePlayer;

public class LocalPlayer extends AbstractClientPlayer {
    public Input f_108618_ = new Input();
    private boolean f_108601_;

    public LocalPlayer(ClientLevel level, UUID uuid) {
        super(level, uuid);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
    }

    /** Crouches if the sneak key was down at the last input, then reads the input (slowed while crouching); using an item
     *  slows it to a fifth; then the living-entity step runs. */
    @Override
    public void m_8107_() {
        f_108601_ = m_6144_();
        f_108618_.m_214106_(f_108601_, 0.3F);
        if (m_6117_() && !m_20159_()) {
            f_108618_.f_108566_ *= 0.2F;
            f_108618_.f_108567_ *= 0.2F;
        }
        super.m_8107_();
    }

    /** serverAiStep: the movement input as the input has it. */
    @Override
    public void m_6140_() {
        f_20900_ = f_108618_.f_108566_;
        f_20902_ = f_108618_.f_108567_;
    }

    /** The sneak key, as the input has it. */
    @Override
    public boolean m_6144_() {
        return f_108618_ != null && f_108618_.f_108573_;
    }

    @Override
    public boolean m_6047_() {
        return f_108601_;
    }

    /** swing: the client's swing, then the server player's, as the swing packet gives it. */
    @Override
    public void m_6674_(InteractionHand hand) {
        super.m_6674_(hand);
        ServerPlayer server = SinglePlayer.serverPlayer();
        if (server != null) {
            server.m_6674_(hand);
        }
    }

    /** Respawning releases the toggle keys. */
    public void m_7583_() {
        KeyMapping.m_289723_();
    }

    /** Hands are busy only while steering a boat, and the stand-in has no boats. */
    public boolean m_108637_() {
        return false;
    }
}
