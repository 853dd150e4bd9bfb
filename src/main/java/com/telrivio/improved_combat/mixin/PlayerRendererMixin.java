package com.telrivio.improved_combat.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.telrivio.improved_combat.claws.ClawsItem;
import com.telrivio.improved_combat.claws.leap.FeralLeap3PState;
import com.telrivio.improved_combat.claws.leap.FeralLeapAnimationState;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.util.Mth;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Two things happen here:
 *
 * 1. LEAP BODY TILT — Tilts the player model forward during a feral leap.
 *
 * 2. THIRD-PERSON BLOCKING — Replaces the block arm pose with a held-item pose
 *    while the shield is recovering.
 *
 * For the body tilt, we hook the tail of setupRotations so the tilt
 * is applied on top of the normal rotation transforms.
 */
@Mixin(PlayerRenderer.class)
public abstract class PlayerRendererMixin {

    // -----------------------------------------------------------------------
    // 1. LEAP BODY TILT
    // -----------------------------------------------------------------------

    @Inject(
            method = "setupRotations(Lnet/minecraft/client/player/AbstractClientPlayer;Lcom/mojang/blaze3d/vertex/PoseStack;FFF)V",
            at = @At("TAIL")
    )
    private void improvedCombat$leapBodyTilt(
            AbstractClientPlayer player,
            PoseStack poseStack,
            float ageInTicks,
            float yRot,
            float partialTick,
            CallbackInfo ci) {

        // Only players holding claws in either hand are tilted, and only the local player, whose
        // leap the leap state tracks.
        if (!(player.m_21205_().m_41720_() instanceof ClawsItem) && !(player.m_21206_().m_41720_() instanceof ClawsItem)) return;
        if (!(player instanceof LocalPlayer) || !FeralLeap3PState.isActive()) return;

        float blend = FeralLeap3PState.blendFactor();
        if (blend <= 0f) return;

        float yVel = FeralLeapAnimationState.currentYVelocity;
        float xRot = player.m_146909_();
        // The lower bound is -75 degrees, and the upper bound comes from
        // FeralLeap3PState.tiltCapDown.
        float rawTilt = FeralLeap3PState.computeTilt(yVel);

        // Clamp raw tilt to a comfortable vertical angle.
        // This prevents extreme head-down tilts when falling.
        rawTilt = Mth.m_14036_(rawTilt, (float) Math.toRadians(-75.0), FeralLeap3PState.tiltCapDown);

        float velTiltDeg = 0f;
        // Only a falling player adds velocity tilt. A rising player keeps the 45-degree base.
        if (yVel < 0f) {
            // Falling: rawTilt is positive, and is added to the base 45 degrees leap.
            velTiltDeg = Math.max(0f, (float) Math.toDegrees(rawTilt));
        }

        float baseLeanDeg = 45f;
        float forwardLeanDeg = baseLeanDeg + velTiltDeg;

        // Taper the lean if the player is looking straight up to allow them to 'lean back' 
        // to see what they are jumping onto.
        float camThreshold = -10f;
        if (xRot < camThreshold) {
            // t goes from 0 at pitch -10 to 1 at -90, then is squared. At pitch -50, t = 0.5,
            // which squares to 0.25, so 75 percent of the lean remains.
            float t = Mth.m_14036_((camThreshold - xRot) / (camThreshold - (-90f)), 0f, 1f);
            // Quadratic taper
            t = t * t;
            forwardLeanDeg *= (1f - t);
        }

        float tiltDeg = -forwardLeanDeg * blend;
        // Skips near-zero rotations.
        if (Math.abs(tiltDeg) < 0.01f) return;

        // Apply the tilt. Pivot at approx. 0.75 blocks up (roughly hip/leg height)
        float pivotY = 0.75f;
        // Translating, rotating, then translating back makes the rotation pivot 0.75 blocks up
        // instead of at the origin, so the order of these three calls matters.
        poseStack.m_252880_(0f, pivotY, 0f);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(tiltDeg));
        poseStack.m_252880_(0f, -pivotY, 0f);
    }

    // -----------------------------------------------------------------------
    // 2. THIRD-PERSON BLOCKING OVERRIDE
    // -----------------------------------------------------------------------

    /**
     * Fires after setModelProperties(). While the shield is recovering,
     * any arm in the BLOCK pose is switched to the ITEM pose.
     */
    @Inject(
        method = "setModelProperties",
        at = @At("TAIL")
    )
    private void improvedCombat$overrideThirdPersonBlock(AbstractClientPlayer player, CallbackInfo ci) {
        // Players without IPlayerCharge keep their poses.
        if (player instanceof com.telrivio.improved_combat.IPlayerCharge chargePlayer) {
            int recoveryTicks = chargePlayer.improvedCombat$getShieldRecoveryTicks();
            if (recoveryTicks > 0) {
                PlayerRenderer renderer = (PlayerRenderer) (Object) this;
                HumanoidModel<AbstractClientPlayer> model = renderer.m_7200_();
                
                // Use a generic held pose so the arms hold their current items
                // during the recovery period.
                if (model.f_102816_ == HumanoidModel.ArmPose.BLOCK) {
                    model.f_102816_ = HumanoidModel.ArmPose.ITEM;
                }
                if (model.f_102815_ == HumanoidModel.ArmPose.BLOCK) {
                    model.f_102815_ = HumanoidModel.ArmPose.ITEM;
                }
            }
        }

    }
}
