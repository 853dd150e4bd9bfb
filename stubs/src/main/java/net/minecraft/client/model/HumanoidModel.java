// Stand-in for Minecraft 1.20.1's net.minecraft.client.model.HumanoidModel: the basic humanoid pose rules on plain parts,
// SRG names; not the real class.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart f_102808_ = new ModelPart();
    public final ModelPart f_102809_ = new ModelPart();
    public final ModelPart f_102810_ = new ModelPart();
    public final ModelPart f_102811_ = new ModelPart();
    public final ModelPart f_102812_ = new ModelPart();
    public final ModelPart f_102813_ = new ModelPart();
    public final ModelPart f_102814_ = new ModelPart();
    public HumanoidModel.ArmPose f_102815_ = HumanoidModel.ArmPose.EMPTY;
    public HumanoidModel.ArmPose f_102816_ = HumanoidModel.ArmPose.EMPTY;

    /**
     * Unlike Minecraft, no crouching, riding, swimming, fall-flying or idle arm bob changes the
     * pose.
     */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
                        float headPitch) {
        f_102808_.f_104204_ = netHeadYaw * ((float) Math.PI / 180F);
        f_102808_.f_104203_ = headPitch * ((float) Math.PI / 180F);
        f_102810_.f_104204_ = 0.0F;
        float swing = Mth.m_14089_(limbSwing * 0.6662F);
        f_102811_.f_104203_ = -swing * limbSwingAmount;
        f_102812_.f_104203_ = swing * limbSwingAmount;
        f_102811_.f_104204_ = 0.0F;
        f_102812_.f_104204_ = 0.0F;
        f_102811_.f_104205_ = 0.0F;
        f_102812_.f_104205_ = 0.0F;
        f_102813_.f_104203_ = swing * 1.4F * limbSwingAmount;
        f_102814_.f_104203_ = -swing * 1.4F * limbSwingAmount;
        poseArm(f_102811_, f_102816_, -1.0F);
        poseArm(f_102812_, f_102815_, 1.0F);
        m_7884_(entity, ageInTicks);
        f_102809_.m_104315_(f_102808_);
    }

    private void poseArm(ModelPart arm, HumanoidModel.ArmPose pose, float side) {
        if (pose == HumanoidModel.ArmPose.BLOCK) {
            arm.f_104203_ = arm.f_104203_ * 0.5F - 0.9424779F;
            arm.f_104204_ = side * 0.5235988F;
        } else if (pose == HumanoidModel.ArmPose.ITEM) {
            arm.f_104203_ = arm.f_104203_ * 0.5F - ((float) Math.PI / 10F);
        }
    }

    protected void m_7884_(T entity, float ageInTicks) {
        if (f_102608_ <= 0.0F) {
            return;
        }
        HumanoidArm arm = m_102856_(entity);
        ModelPart part = arm == HumanoidArm.LEFT ? f_102812_ : f_102811_;
        // Unlike Minecraft, the arm offsets are not moved, and the body's turn is not first added
        // to both arms' yaw and one arm's pitch.
        f_102810_.f_104204_ = Mth.m_14031_(Mth.m_14116_(f_102608_) * ((float) Math.PI * 2F)) * 0.2F
                * (arm == HumanoidArm.LEFT ? -1.0F : 1.0F);
        float rest = 1.0F - f_102608_;
        rest = 1.0F - rest * rest * rest * rest;
        float lift = Mth.m_14031_(rest * (float) Math.PI);
        float reach = Mth.m_14031_(f_102608_ * (float) Math.PI) * -(f_102808_.f_104203_ - 0.7F) * 0.75F;
        part.f_104203_ -= lift * 1.2F + reach;
        part.f_104204_ += f_102810_.f_104204_ * 2.0F;
        part.f_104205_ += Mth.m_14031_(f_102608_ * (float) Math.PI) * -0.4F;
    }

    private HumanoidArm m_102856_(T entity) {
        HumanoidArm mainArm = entity.m_5737_();
        return entity.f_20912_ == InteractionHand.MAIN_HAND ? mainArm : mainArm.m_20828_();
    }

    public enum ArmPose {
        /**
         * Only three of Minecraft's arm poses; the bow, spear and crossbow ones are absent.
         */
        EMPTY, ITEM, BLOCK
    }
}
