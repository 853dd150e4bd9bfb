package com.telrivio.improved_combat.mixin;

import com.telrivio.improved_combat.IPlayerCharge;
import com.telrivio.improved_combat.claws.ClawsItem;
import com.telrivio.improved_combat.claws.IClawSwingState;
import com.telrivio.improved_combat.claws.dash.DashAnimation3PState;
import com.telrivio.improved_combat.claws.leap.FeralLeap3PState;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(HumanoidModel.class)
public abstract class HumanoidModelMixin<T extends LivingEntity> {

    @Redirect(
            method = "setupAttackAnimation(Lnet/minecraft/world/entity/LivingEntity;F)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/model/HumanoidModel;getAttackArm(Lnet/minecraft/world/entity/LivingEntity;)Lnet/minecraft/world/entity/HumanoidArm;")
    )
    private HumanoidArm improvedCombat$redirectAttackArm(HumanoidModel<?> model, LivingEntity entity) {
        // Only a player holding claws in both hands gets the arm picked from the last claw hand.
        // MAIN_HAND maps to the player's main arm and any other hand to the opposite arm, so
        // alternating hands alternates the swinging arm.
        if (entity instanceof Player player) {
            if (player.m_21205_().m_41720_() instanceof ClawsItem &&
                    player.m_21206_().m_41720_() instanceof ClawsItem &&
                    player instanceof IClawSwingState claw) {
                HumanoidArm mainArm = player.m_5737_();
                return claw.improvedCombat$getLastClawHand() == InteractionHand.MAIN_HAND ? mainArm : mainArm.m_20828_();
            }
        }
        // Every other entity gets vanilla's pick from its swinging hand, because this redirect
        // replaces the original call for all entities.
        return entity.f_20912_ == InteractionHand.MAIN_HAND ? entity.m_5737_() : entity.m_5737_().m_20828_();
    }

    /**
     * <b>HEAD + cancellable targeting the 6-arg setupAnim signature directly.</b>
     *
     * <p>On full-blend leap frames with claws equipped, vanilla's
     * {@code setupAnim} is cancelled and the leap pose is written instead.
     */
    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V",
            at = @At("HEAD"),
            cancellable = true)
    private void improvedCombat$leapSetupAnimOverride(T entity, float limbSwing, float limbSwingAmount,
                                                      float ageInTicks, float netHeadYaw, float headPitch,
                                                      CallbackInfo ci) {
        // The local player with a claw in at least one hand, an active leap and a blend of at
        // least 1 gets the full override. Every other case falls through so the TAIL inject can
        // ease the pose. The leap state is the local player's own.
        if (!(entity instanceof LocalPlayer player)) return;
        if (!(player.m_21205_().m_41720_() instanceof ClawsItem)
                && !(player.m_21206_().m_41720_() instanceof ClawsItem)) return;
        if (!FeralLeap3PState.isActive()) return;
        float blend = FeralLeap3PState.blendFactor();
        if (blend < 1.0f) return;   // landing / post-land blend — let vanilla continue

        // FULL override on true leap frames: cancel vanilla setupAnim so
        // vanilla's body rotations, head rotations, and hat rotations never
        // run.
        ci.cancel();
        // Cancelling at HEAD also skips the TAIL inject for this frame, so no dash or charge-swing
        // offsets are added on full leap frames.
        HumanoidModel<?> model = (HumanoidModel<?>)(Object)this;

        // Still apply head-follow: the player's look direction drives where
        // their head points.
        model.f_102808_.f_104204_ = netHeadYaw * ((float)Math.PI / 180F);
        model.f_102808_.f_104203_ = headPitch  * ((float)Math.PI / 180F);
        // Body yaw is zeroed because the normal pose code no longer runs to set it this frame.
        model.f_102810_.f_104204_ = 0f;
        model.f_102809_.m_104315_(model.f_102808_);

        // Reset limbs and body so each frame starts from a clean pose
        // instead of whatever the previous frame left behind.
        model.f_102811_.f_104203_ = 0f; model.f_102811_.f_104204_ = 0f; model.f_102811_.f_104205_ = 0f;
        // Without this reset, limbs would keep last frame's values, because the leap pose only
        // overwrites some fields.
        model.f_102812_.f_104203_ = 0f; model.f_102812_.f_104204_ = 0f; model.f_102812_.f_104205_ = 0f;
        model.f_102813_.f_104203_ = 0f; model.f_102813_.f_104204_ = 0f; model.f_102813_.f_104205_ = 0f;
        model.f_102814_.f_104203_ = 0f; model.f_102814_.f_104204_ = 0f; model.f_102814_.f_104205_ = 0f;
        model.f_102810_.f_104203_ = 0f;
        model.f_102810_.f_104202_ = 0f;
        model.f_102810_.f_104201_ = 0f;

        // Now apply our leap pose.
        improvedCombat$apply3PLeapAnim(player);
    }

    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("TAIL"))
    private void improvedCombat$masterSwingSystem(T entity, float limb, float limbAmt, float age, float yaw, float pitch, CallbackInfo ci) {
        if (!(entity instanceof Player player)) return;

        // A claw in either hand skips the charge-swing pose below entirely. Claws get only the
        // dash and the landing-blend leap pose.
        if (player.m_21205_().m_41720_() instanceof ClawsItem || player.m_21206_().m_41720_() instanceof ClawsItem) {
            improvedCombat$apply3PDashAnim(player);
            // If the leap is active but the landing blend is still running
            // (blendFactor < 1), ease the leap pose over vanilla's pose.
            if (FeralLeap3PState.isActive() && FeralLeap3PState.blendFactor() < 1f) {
                // This runs after vanilla's pose is written, which is what the partial-blend
                // branch of the leap pose eases from.
                improvedCombat$apply3PLeapAnim(player);
            }
            return;
        }

        // Only entities implementing IPlayerCharge get the charge-swing pose below.
        if (!(player instanceof IPlayerCharge chargePlayer)) return;

        HumanoidModel<?> model = (HumanoidModel<?>)(Object)this;
        boolean rightHanded = (player.m_5737_() == HumanoidArm.RIGHT);
        ModelPart mainArm = rightHanded ? model.f_102811_ : model.f_102812_;
        // Yaw and roll are mirrored for left-handed players, so the same targets swing the other
        // arm outward.
        float sideSign = rightHanded ? 1.0f : -1.0f;

        float attackAnim = player.f_20921_;
        float trueCharge = chargePlayer.improvedCombat$getTrueCharge(0f);

        float progress = 0f;
        float strength = 1.0f;
        boolean animate = false;

        // A positive f_20921_ means a swing is playing. Otherwise the arm holds the charge pose at
        // progress 1 until trueCharge reaches 1.4.
        if (attackAnim > 0f) {
            animate = true;
            float attackDelay = player.m_36333_();
            // The exponent is clamped to 0.25..0.8. A delay of 10 gives 0.7, a delay of 4 gives 1.75
            // clamped to 0.8, and a delay of 40 gives 0.175 clamped to 0.25. A delay of 0
            // yields infinity, which clamps to 0.8.
            float exponent = Mth.m_14036_(7.0f / attackDelay, 0.25f, 0.8f);

            // An exponent below 1 front-loads progress. For example, 0.5 raised to 0.7 is about
            // 0.62.
            progress = (float) Math.pow(attackAnim, exponent);

            float vanillaSwingCurve = Mth.m_14031_(Mth.m_14116_(attackAnim) * (float)Math.PI);
            mainArm.f_104203_ += vanillaSwingCurve * 1.2f;
            mainArm.f_104205_ -= vanillaSwingCurve * -0.4f;

        } else {
            if (trueCharge < 1.2f) {
                animate = true;
                progress = 1.0f;
            }
            else if (trueCharge < 1.4f) {
                animate = true;
                progress = 1.0f;
                // Strength fades linearly across the charge band. At trueCharge 1.3 strength is
                // 0.5, and from 1.4 upward no pose is applied.
                strength = 1.0f - ((trueCharge - 1.2f) / 0.2f);
            }
        }

        if (!animate) return;

        float targetPitchX = Mth.m_14179_(progress, 0.4f, -0.8f) - Mth.m_14031_(progress * (float)Math.PI) * 1.2f;
        float targetY      = Mth.m_14179_(progress, 0.7f, -0.6f) + Mth.m_14031_(progress * (float)Math.PI) * 0.5f;
        float targetRollZ  = Mth.m_14179_(progress, 0.3f, -0.5f);

        mainArm.f_104203_ += targetPitchX * strength;
        mainArm.f_104204_ += targetY * sideSign * strength;
        mainArm.f_104205_ += targetRollZ * sideSign * strength;

        // The body turns along with the arm at 40% of the arm's yaw offset.
        model.f_102810_.f_104204_ += targetY * sideSign * 0.40f * strength;
    }

    // ── 3P leap animation ─────────────────────────────────────────────────────

    /**
     * Apply the 3P mid-air Feral Leap pose. At full blend every field is
     * written directly; below full blend each field is eased toward the
     * target. The offsets in {@link FeralLeap3PState} are added to the
     * per-arm / per-leg base values.
     *
     * <p><b>Base pose values</b> (radians in code):
     * <ul>
     *   <li>Body pitch: -7.5° (gentle forward tilt)</li>
     *   <li>Head pitch: -22.5°</li>
     *   <li>R arm (player's right): pitch -134.2°, yaw +47.3°, roll +9.6°</li>
     *   <li>L arm (player's left):  pitch -152.9°, yaw -48.9°, roll -8.8°</li>
     *   <li>R leg (player's right): pitch +2.5°, roll +7.5°</li>
     *   <li>L leg (player's left):  roll -10°</li>
     * </ul>
     */
    @Unique
    private void improvedCombat$apply3PLeapAnim(Player player) {
        // A blend of 0 or less leaves the existing pose untouched, and so does any player but the
        // local one, whose leap this state tracks.
        if (!(player instanceof LocalPlayer) || !FeralLeap3PState.isActive()) return;
        float blend = FeralLeap3PState.blendFactor();
        if (blend <= 0f) return;

        HumanoidModel<?> model = (HumanoidModel<?>)(Object)this;

        // Only pitch and roll take the live offsets from FeralLeap3PState. Arm yaw and the body
        // Y/Z values are fixed.
        float BODY_PITCH = FeralLeap3PState.POSE_BODY_PITCH;  // -7.5°
        float HEAD_PITCH = FeralLeap3PState.POSE_HEAD_PITCH;
        float R_ARM_PITCH = FeralLeap3PState.POSE_RIGHT_ARM_PITCH + FeralLeap3PState.raX;
        float R_ARM_YAW   = FeralLeap3PState.POSE_RIGHT_ARM_YAW;
        float R_ARM_ROLL  = FeralLeap3PState.POSE_RIGHT_ARM_ROLL + FeralLeap3PState.raZ;
        float L_ARM_PITCH = FeralLeap3PState.POSE_LEFT_ARM_PITCH + FeralLeap3PState.laX;
        float L_ARM_YAW   = FeralLeap3PState.POSE_LEFT_ARM_YAW;
        float L_ARM_ROLL  = FeralLeap3PState.POSE_LEFT_ARM_ROLL + FeralLeap3PState.laZ;
        float R_LEG_PITCH = FeralLeap3PState.POSE_RIGHT_LEG_PITCH + FeralLeap3PState.rlX;
        float R_LEG_ROLL  = FeralLeap3PState.POSE_RIGHT_LEG_ROLL + FeralLeap3PState.rlZ;
        float L_LEG_PITCH = FeralLeap3PState.POSE_LEFT_LEG_PITCH + FeralLeap3PState.llX;
        float L_LEG_ROLL  = FeralLeap3PState.POSE_LEFT_LEG_ROLL + FeralLeap3PState.llZ;
        float BODY_Y      = 0.0f;
        float BODY_Z      = FeralLeap3PState.POSE_BODY_Z;

        // At full blend every field is written outright, so the result does not depend on what was
        // in the model before.
        if (blend >= 1f) {
            model.f_102810_.f_104203_ = BODY_PITCH;
            model.f_102810_.f_104201_ = BODY_Y;
            model.f_102810_.f_104202_ = BODY_Z;
            model.f_102808_.f_104203_ = HEAD_PITCH;

            model.f_102811_.f_104203_ = R_ARM_PITCH;
            model.f_102811_.f_104204_ = R_ARM_YAW;
            model.f_102811_.f_104205_ = R_ARM_ROLL;
            model.f_102812_.f_104203_ = L_ARM_PITCH;
            model.f_102812_.f_104204_ = L_ARM_YAW;
            model.f_102812_.f_104205_ = L_ARM_ROLL;

            model.f_102813_.f_104203_ = R_LEG_PITCH;
            model.f_102813_.f_104204_ = FeralLeap3PState.POSE_RIGHT_LEG_YAW;
            model.f_102813_.f_104205_ = R_LEG_ROLL;
            model.f_102814_.f_104203_ = L_LEG_PITCH;
            model.f_102814_.f_104204_ = FeralLeap3PState.POSE_LEFT_LEG_YAW;
            model.f_102814_.f_104205_ = L_LEG_ROLL;
        } else {
            // Ease from vanilla (already written) toward our target by blend.
            model.f_102810_.f_104203_ = Mth.m_14179_(blend, model.f_102810_.f_104203_, BODY_PITCH);
            model.f_102810_.f_104201_ = Mth.m_14179_(blend, model.f_102810_.f_104201_, BODY_Y);
            model.f_102810_.f_104202_ = Mth.m_14179_(blend, model.f_102810_.f_104202_, BODY_Z);
            model.f_102808_.f_104203_ = Mth.m_14179_(blend, model.f_102808_.f_104203_, HEAD_PITCH);

            model.f_102811_.f_104203_ = Mth.m_14179_(blend, model.f_102811_.f_104203_, R_ARM_PITCH);
            model.f_102811_.f_104204_ = Mth.m_14179_(blend, model.f_102811_.f_104204_, R_ARM_YAW);
            model.f_102811_.f_104205_ = Mth.m_14179_(blend, model.f_102811_.f_104205_, R_ARM_ROLL);
            model.f_102812_.f_104203_ = Mth.m_14179_(blend, model.f_102812_.f_104203_, L_ARM_PITCH);
            model.f_102812_.f_104204_ = Mth.m_14179_(blend, model.f_102812_.f_104204_, L_ARM_YAW);
            model.f_102812_.f_104205_ = Mth.m_14179_(blend, model.f_102812_.f_104205_, L_ARM_ROLL);

            model.f_102813_.f_104203_ = Mth.m_14179_(blend, model.f_102813_.f_104203_, R_LEG_PITCH);
            model.f_102813_.f_104204_ = Mth.m_14179_(blend, model.f_102813_.f_104204_, FeralLeap3PState.POSE_RIGHT_LEG_YAW);
            model.f_102813_.f_104205_ = Mth.m_14179_(blend, model.f_102813_.f_104205_, R_LEG_ROLL);
            model.f_102814_.f_104203_ = Mth.m_14179_(blend, model.f_102814_.f_104203_, L_LEG_PITCH);
            model.f_102814_.f_104204_ = Mth.m_14179_(blend, model.f_102814_.f_104204_, FeralLeap3PState.POSE_LEFT_LEG_YAW);
            model.f_102814_.f_104205_ = Mth.m_14179_(blend, model.f_102814_.f_104205_, L_LEG_ROLL);
        }
    }

    // ── 3P dash animation ─────────────────────────────────────────────────────

    @Unique
    private void improvedCombat$apply3PDashAnim(Player player) {
        boolean dashAnim = DashAnimation3PState.dashAnimating;
        boolean dashRecovering = DashAnimation3PState.dashRecovering;
        // The dash state is the local player's own, so other players keep their pose.
        if ((!dashAnim && !dashRecovering) || !(player instanceof LocalPlayer)) return;

        HumanoidModel<?> model = (HumanoidModel<?>)(Object) this;
        boolean rightHanded = (player.m_5737_() == HumanoidArm.RIGHT);

        float frame;
        float multiplier = 1.0f;

        if (dashAnim) {
            frame = DashAnimation3PState.dashTick;
        } else {
            // Recovery samples a frame just under the total duration, so it holds the end pose
            // while the multiplier fades it.
            frame = DashAnimation3PState.totalDurationTicks() - 0.001f;
            // The multiplier falls by one sixth per recovery tick. At tick 3 it is 0.5, and at
            // tick 6 it is 0.
            multiplier = 1.0f - (DashAnimation3PState.dashRecoveryTick / DashAnimation3PState.DASH_RECOVERY_TICKS);
        }

        ModelPart rightArm = model.f_102811_;
        ModelPart leftArm = model.f_102812_;

        // The boolean picks which side's sample is taken. Both sides are sampled from the same
        // frame.
        DashAnimation3PState.FrameSample3P rightSample = DashAnimation3PState.sample(frame, true);
        DashAnimation3PState.FrameSample3P leftSample = DashAnimation3PState.sample(frame, false);

        ModelPart mainArm     = rightHanded ? rightArm : leftArm;
        ModelPart supportArm  = rightHanded ? leftArm : rightArm;
        DashAnimation3PState.FrameSample3P mainSample    = rightHanded ? rightSample : leftSample;
        // The samples are swapped for left-handed players, so the main-hand sample always drives
        // the main arm.
        DashAnimation3PState.FrameSample3P supportSample = rightHanded ? leftSample : rightSample;

        // Body and head tilt come from the main-hand sample only.
        float bodyEase = mainSample.bodyPitch() * multiplier;
        float headEase = mainSample.headPitch() * multiplier;

        model.f_102810_.f_104203_ += bodyEase;
        model.f_102808_.f_104203_ += headEase;

        // The body tilt is added to both arms too, so the arms keep their angle relative to the
        // tilted body.
        mainArm.f_104203_ += (mainSample.pitch() * multiplier) + bodyEase;
        mainArm.f_104204_ += mainSample.yaw() * multiplier;
        mainArm.f_104205_ += mainSample.roll() * multiplier;

        supportArm.f_104203_ += (supportSample.pitch() * multiplier) + bodyEase;
        supportArm.f_104204_ += supportSample.yaw() * multiplier;
        supportArm.f_104205_ += supportSample.roll() * multiplier;
    }
}
