// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.projectile.ProjectileUtil: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    // The nearest entity (within maxDistSqr) whose box (grown by its pick radius) the segment start..end enters or that holds start.
    public static EntityHitResult m_37287_(Entity shooter, Vec3 start, Vec3 end, AABB box, Predicate<Entity> filter, double maxDistSqr) {
        EntityHitResult best = null;
        double bestDist = maxDistSqr;
        for (Entity e : shooter.m_9236_().m_6443_(Entity.class, box, e -> e != shooter && filter.test(e))) {
            AABB b = e.m_20191_().m_82400_(e.m_6143_());
            boolean inside = start.f_82479_ >= b.f_82288_ && start.f_82479_ < b.f_82291_ && start.f_82480_ >= b.f_82289_
                    && start.f_82480_ < b.f_82292_ && start.f_82481_ >= b.f_82290_ && start.f_82481_ < b.f_82293_;
            Optional<Vec3> hit = inside ? Optional.of(start) : b.m_82371_(start, end);
            if (hit.isPresent() && (inside ? 0 : start.m_82557_(hit.get())) < bestDist) {
                bestDist = inside ? 0 : start.m_82557_(hit.get());
                best = new EntityHitResult(e, hit.get());
            }
        }
        return best;
    }

    // The nearest entity whose box (grown by 0.3) the projectile's path from..to crosses.
    public static EntityHitResult m_37304_(Level level, Entity projectile, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter) {
        EntityHitResult best = null;
        double bestDist = Double.MAX_VALUE;
        for (Entity e : level.m_6443_(Entity.class, box, e -> e != projectile && filter.test(e))) {
            Optional<Vec3> hit = e.m_20191_().m_82400_(0.3).m_82371_(from, to);
            if (hit.isPresent() && from.m_82557_(hit.get()) < bestDist) {
                bestDist = from.m_82557_(hit.get());
                best = new EntityHitResult(e, hit.get());
            }
        }
        return best;
    }
}
