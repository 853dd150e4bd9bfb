// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.GameRenderer: only the crosshair pick, SRG names; not the real class.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;

public class GameRenderer {
    final Minecraft f_109059_;

    public GameRenderer(Minecraft minecraft) {
        this.f_109059_ = minecraft;
    }

    /**
     * Picks the entity under the crosshair within the player's entity reach (3 without the attribute). Block ray-casting is not modelled: a block
     * hit result set by the caller is kept unless an entity is found nearer; otherwise the pick is a miss.
     */
    public void m_109087_(float partialTicks) {
        Entity camera = f_109059_.m_91288_();
        if (camera == null || f_109059_.f_91073_ == null) {
            return;
        }
        f_109059_.f_91076_ = null;
        double reach = 3.0D;
        AttributeInstance reachAttribute = f_109059_.f_91074_ == null ? null
                : f_109059_.f_91074_.m_21051_(ForgeMod.ENTITY_REACH.get());
        if (reachAttribute != null) {
            reach = reachAttribute.m_22135_();
        }
        Vec3 start = camera.m_20299_(partialTicks);
        Vec3 look = camera.m_20252_(partialTicks);
        Vec3 end = start.m_82520_(look.f_82479_ * reach, look.f_82480_ * reach, look.f_82481_ * reach);
        AABB box = camera.m_20191_().m_82369_(look.m_82490_(reach)).m_82377_(1.0, 1.0, 1.0);
        EntityHitResult hit = ProjectileUtil.m_37287_(camera, start, end, box,
                entity -> !entity.m_5833_() && entity.m_6087_(),
                f_109059_.f_91077_ instanceof BlockHitResult block ? block.m_82450_().m_82557_(start) : reach * reach);
        if (hit != null) {
            f_109059_.f_91077_ = hit;
            f_109059_.f_91076_ = hit.m_82443_();
        } else if (!(f_109059_.f_91077_ instanceof BlockHitResult)) {
            f_109059_.f_91077_ = new HitResult(end) {
                @Override
                public HitResult.Type m_6662_() {
                    return HitResult.Type.MISS;
                }
            };
        }
    }
}
