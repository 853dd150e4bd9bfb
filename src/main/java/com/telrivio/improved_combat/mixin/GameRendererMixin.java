package com.telrivio.improved_combat.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// When the crosshair is aimed at a non-collidable block (tall grass, flowers, etc.),
// re-runs entity picking so the player can target entities behind it.
@Mixin(GameRenderer.class)
public abstract class GameRendererMixin {

    @Shadow
    @Final
    Minecraft f_109059_;

    /**
     * Injected at TAIL, so it sees the finished pick result and may overwrite it.
     */
    @Inject(method = "pick", at = @At("TAIL"))
    private void improvedCombat$pickThroughGrass(float partialTicks, CallbackInfo ci) {
        if (f_109059_.f_91077_ != null && f_109059_.f_91077_.m_6662_() == HitResult.Type.BLOCK) {
            BlockPos pos = ((BlockHitResult) f_109059_.f_91077_).m_82425_();
            if (f_109059_.f_91073_.m_8055_(pos).m_60812_(f_109059_.f_91073_, pos).m_83281_()) {
                Entity camera = f_109059_.m_91288_();
                if (camera != null) {
                    // 3.0 is used when there is no local player or no reach attribute.
                    double entityReach = 3.0D;
                    if (f_109059_.f_91074_ != null) {
                        AttributeInstance reachAttr =
                                f_109059_.f_91074_.m_21051_(ForgeMod.ENTITY_REACH.get());
                        if (reachAttr != null) {
                            entityReach = reachAttr.m_22135_();
                        }
                    }
                    Vec3 start = camera.m_20299_(partialTicks);
                    Vec3 look  = camera.m_20252_(partialTicks);
                    Vec3 end   = start.m_82520_(look.f_82479_ * entityReach, look.f_82480_ * entityReach, look.f_82481_ * entityReach);
                    // The camera box is stretched along the whole reach and grown 1 block each
                    // way, so entities near the ray are found.
                    AABB searchBox = camera.m_20191_().m_82369_(look.m_82490_(entityReach)).m_82377_(1.0, 1.0, 1.0);
                    // A block that collides along the ray still stops the pick: the squared reach
                    // is cut to the squared distance of the first such block.
                    BlockHitResult wall = f_109059_.f_91073_.m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, camera));
                    double maxDistSq = wall.m_6662_() == HitResult.Type.MISS ? entityReach * entityReach : start.m_82557_(wall.m_82450_());

                    // The last argument is the squared limit, to match the squared distances.
                    EntityHitResult entityHit = ProjectileUtil.m_37287_(
                            camera,
                            start,
                            end,
                            searchBox,
                            entity -> !entity.m_5833_() && entity.m_6087_(),
                            maxDistSq
                    );

                    // Compares squared distances. With reach 3 and nothing solid in the way a hit
                    // is accepted within 9, which is 3 blocks. The entity then replaces the block
                    // hit even if it lies beyond the non-collidable block.
                    if (entityHit != null && start.m_82557_(entityHit.m_82450_()) <= maxDistSq) {
                        f_109059_.f_91077_ = entityHit;
                        // Both fields are set together, so the hit result and the targeted entity
                        // agree.
                        f_109059_.f_91076_ = entityHit.m_82443_();
                    }
                }
            }
        }
    }
}
