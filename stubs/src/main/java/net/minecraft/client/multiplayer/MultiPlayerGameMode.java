// Stand-in for Minecraft 1.20.1's net.minecraft.client.multiplayer.MultiPlayerGameMode: client actions, each also sent to the
// integrated server's player (standin.SinglePlayer) as the packet would be, SRG names; not the real class.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import standin.SinglePlayer;

public class MultiPlayerGameMode {
    private final Minecraft f_105189_;
    private boolean f_105197_;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.f_105189_ = minecraft;
    }

    public boolean m_105296_() {
        return f_105197_;
    }

    /** Survival and adventure players get a miss delay; creative (instabuild) ones don't. */
    public boolean m_105289_() {
        return !f_105189_.f_91074_.m_150110_().f_35937_;
    }

    public void m_105269_(BlockPos pos, Direction face) {
        f_105197_ = true;
        ServerPlayer server = SinglePlayer.serverPlayer();
        if (server != null) {
            MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(server, pos, face,
                    PlayerInteractEvent.LeftClickBlock.Action.START));
        }
    }

    public void m_105276_() {
        if (f_105197_) {
            f_105197_ = false;
            f_105189_.f_91074_.m_36334_();
        }
    }

    public void m_105223_(Player player, Entity target) {
        player.m_5706_(target);
        player.m_36334_();
        ServerPlayer server = SinglePlayer.serverPlayer();
        Entity serverTarget = server == null ? null : server.m_9236_().m_6815_(target.m_19879_());
        if (serverTarget != null) {
            server.m_5706_(serverTarget);
        }
    }

    /** useItemOn: Forge's RightClickBlock on the client, then on the server player as the use-on packet gives it; the
     *  stand-in's blocks and items do nothing when used on a block, so it passes. */
    public InteractionResult m_233732_(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, hit.m_82425_(), hit));
        ServerPlayer server = SinglePlayer.serverPlayer();
        if (server != null) {
            MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(server, hand, hit.m_82425_(), hit));
        }
        return InteractionResult.PASS;
    }

    public InteractionResult m_233721_(Player player, InteractionHand hand) {
        InteractionResult result = use(player, hand);
        ServerPlayer server = SinglePlayer.serverPlayer();
        if (server != null) {
            use(server, hand);
        }
        return result;
    }

    private static InteractionResult use(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (player.m_36335_().m_41519_(stack.m_41720_())
                || MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand))) {
            return InteractionResult.PASS;
        }
        return stack.m_41720_().m_7203_(player.m_9236_(), player, hand).m_19089_();
    }

    public void m_105277_(Player player) {
        player.m_21253_();
        ServerPlayer server = SinglePlayer.serverPlayer();
        if (server != null) {
            server.m_21253_();
        }
    }
}
