// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.player.PlayerRenderer: arm poses and rotations, draws nothing,
// SRG names; not the real class.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public PlayerRenderer() {
        super(new PlayerModel<>());
    }

    @Override
    public void m_7392_(AbstractClientPlayer player, float entityYaw, float partialTicks, PoseStack poseStack,
                        MultiBufferSource buffers, int packedLight) {
        m_117818_(player);
        super.m_7392_(player, entityYaw, partialTicks, poseStack, buffers, packedLight);
    }

    private void m_117818_(AbstractClientPlayer player) {
        PlayerModel<AbstractClientPlayer> model = m_7200_();
        HumanoidModel.ArmPose main = m_117794_(player, InteractionHand.MAIN_HAND);
        HumanoidModel.ArmPose off = m_117794_(player, InteractionHand.OFF_HAND);
        if (player.m_5737_() == HumanoidArm.RIGHT) {
            model.f_102816_ = main;
            model.f_102815_ = off;
        } else {
            model.f_102816_ = off;
            model.f_102815_ = main;
        }
    }

    private static HumanoidModel.ArmPose m_117794_(AbstractClientPlayer player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_41619_()) {
            return HumanoidModel.ArmPose.EMPTY;
        }
        // Only block use gets its own pose here, while the real renderer also gives bow, spear,
        // crossbow, spyglass, horn and brush poses.
        if (player.m_7655_() == hand && player.m_21212_() > 0 && stack.m_41780_() == UseAnim.BLOCK) {
            return HumanoidModel.ArmPose.BLOCK;
        }
        return HumanoidModel.ArmPose.ITEM;
    }

    @Override
    protected void m_7523_(AbstractClientPlayer player, PoseStack poseStack, float ageInTicks, float bodyRot,
                           float partialTicks) {
        // Only the body turn is applied here, while the real player renderer also tilts the body
        // for elytra flight and swimming.
        super.m_7523_(player, poseStack, ageInTicks, bodyRot, partialTicks);
    }
}
