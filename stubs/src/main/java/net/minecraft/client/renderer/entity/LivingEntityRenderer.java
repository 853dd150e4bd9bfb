// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.LivingEntityRenderer: poses the model, draws nothing,
// SRG names; not the real class.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> {
    protected M f_115290_;

    protected LivingEntityRenderer(M model) {
        this.f_115290_ = model;
    }

    public M m_7200_() {
        return f_115290_;
    }

    public void m_7392_(T entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffers,
                        int packedLight) {
        poseStack.m_85836_();
        f_115290_.f_102608_ = entity.f_20921_;
        m_7523_(entity, poseStack, partialTicks, entityYaw, partialTicks);
        // Limb swing is 0 and age is the partial tick here, while the real renderer passes the
        // walk animation and tickCount plus the partial tick.
        f_115290_.m_6973_(entity, 0.0F, 0.0F, partialTicks, entity.m_146908_() - entityYaw, entity.m_146909_());
        poseStack.m_85849_();
    }

    protected void m_7523_(T entity, PoseStack poseStack, float ageInTicks, float bodyRot, float partialTicks) {
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - bodyRot));
    }
}
