// Stand-in for Minecraft 1.20.1's net.minecraft.client.Minecraft: the one client, its fields and key handling, SRG names; not the real class.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * Runs client ticks from key clicks to game-mode calls on a lazily made instance; the real
 * getInstance only returns the client the game built.
 */
public class Minecraft {
    private static Minecraft f_90981_;

    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final Gui f_91065_ = new ForgeGui(this);
    public final GameRenderer f_91063_ = new GameRenderer(this);
    public final ParticleEngine f_91061_ = new ParticleEngine();
    @Nullable public MultiPlayerGameMode f_91072_;
    @Nullable public ClientLevel f_91073_;
    @Nullable public LocalPlayer f_91074_;
    @Nullable public Entity f_91075_;
    @Nullable public Entity f_91076_;
    @Nullable public HitResult f_91077_;
    private int f_91078_;
    @Nullable public Screen f_91080_;
    private int f_91011_;

    private Minecraft() {
    }

    public static Minecraft m_91087_() {
        if (f_90981_ == null) {
            f_90981_ = new Minecraft();
        }
        return f_90981_;
    }

    @Nullable
    public Entity m_91288_() {
        return f_91075_;
    }

    /** Opens a screen, laid out for the stand-in's 320x240 (scaled) window. */
    public void m_91152_(@Nullable Screen screen) {
        f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, 320, 240);
        }
    }

    /** One client tick: keys, the pick, the level's entities and the particles. */
    public void m_91398_() {
        if (f_91011_ > 0) {
            --f_91011_;
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        f_91063_.m_109087_(1.0F);
        if (f_91080_ != null) {
            f_91078_ = 10000;
        } else if (f_91074_ != null) {
            m_91279_();
            if (f_91078_ > 0) {
                --f_91078_;
            }
        }
        if (f_91073_ != null) {
            f_91073_.m_104804_();
        }
        f_91061_.m_107388_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    private void m_91279_() {
        boolean startedBreaking = false;
        if (f_91074_.m_6117_()) {
            if (!f_91066_.f_92095_.m_90857_()) {
                f_91072_.m_105277_(f_91074_);
            }
            while (f_91066_.f_92096_.m_90859_()) {
            }
            while (f_91066_.f_92095_.m_90859_()) {
            }
        } else {
            while (f_91066_.f_92096_.m_90859_()) {
                startedBreaking |= m_202354_();
            }
            while (f_91066_.f_92095_.m_90859_()) {
                m_91277_();
            }
        }
        if (f_91066_.f_92095_.m_90857_() && f_91011_ == 0 && !f_91074_.m_6117_()) {
            m_91277_();
        }
        m_91386_(f_91080_ == null && !startedBreaking && f_91066_.f_92096_.m_90857_());
    }

    /** Holding attack keeps breaking the targeted block (breaking itself is not modelled); otherwise it stops. */
    private void m_91386_(boolean leftClick) {
        if (!leftClick) {
            f_91078_ = 0;
        }
        if (f_91078_ <= 0 && !f_91074_.m_6117_()
                && !(leftClick && f_91077_ != null && f_91077_.m_6662_() == HitResult.Type.BLOCK)) {
            f_91072_.m_105276_();
        }
    }

    private boolean m_202354_() {
        if (f_91078_ > 0) {
            return false;
        }
        if (f_91077_ == null) {
            if (f_91072_.m_105289_()) {
                f_91078_ = 10;
            }
            return false;
        }
        if (f_91074_.m_108637_()) {
            return false;
        }
        InputEvent.InteractionKeyMappingTriggered event =
                new InputEvent.InteractionKeyMappingTriggered(0, f_91066_.f_92096_, InteractionHand.MAIN_HAND);
        if (!MinecraftForge.EVENT_BUS.post(event)) {
            HitResult.Type type = f_91077_.m_6662_();
            if (type == HitResult.Type.ENTITY) {
                f_91072_.m_105223_(f_91074_, ((EntityHitResult) f_91077_).m_82443_());
            } else if (type == HitResult.Type.BLOCK && !f_91073_.m_8055_(((BlockHitResult) f_91077_).m_82425_()).m_60795_()) {
                BlockHitResult hit = (BlockHitResult) f_91077_;
                f_91072_.m_105269_(hit.m_82425_(), hit.m_82434_());
            } else {
                if (f_91072_.m_105289_()) {
                    f_91078_ = 10;
                }
                f_91074_.m_36334_();
            }
        }
        if (event.shouldSwingHand()) {
            f_91074_.m_6674_(InteractionHand.MAIN_HAND);
        }
        // Always false here, so continued breaking always runs; the real client returns true when
        // the block broke at once, which skips continued breaking that tick.
        return false;
    }

    private void m_91277_() {
        // With busy hands this returns before the 4-tick delay is set; the real client sets the
        // delay first.
        if (f_91072_.m_105296_() || f_91074_.m_108637_()) {
            return;
        }
        f_91011_ = 4;
        for (InteractionHand hand : InteractionHand.values()) {
            InputEvent.InteractionKeyMappingTriggered event =
                    new InputEvent.InteractionKeyMappingTriggered(1, f_91066_.f_92095_, hand);
            if (MinecraftForge.EVENT_BUS.post(event)) {
                if (event.shouldSwingHand()) {
                    f_91074_.m_6674_(hand);
                }
                return;
            }
            // Entities aimed at get no interaction here, unlike the real client, which tries them
            // before the block and the item.
            ItemStack stack = f_91074_.m_21120_(hand);
            if (f_91077_ != null && f_91077_.m_6662_() == HitResult.Type.BLOCK) {
                // Used on the block aimed at; that passes in the stand-in, so the item is used next.
                f_91072_.m_233732_(f_91074_, hand, (BlockHitResult) f_91077_);
            }
            if (!stack.m_41619_()) {
                InteractionResult result = f_91072_.m_233721_(f_91074_, hand);
                if (result.m_19077_()) {
                    if (result.m_19080_()) {
                        f_91074_.m_6674_(hand);
                    }
                    return;
                }
            }
        }
    }
}
