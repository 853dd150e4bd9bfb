// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.projectile.ThrownEgg: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class ThrownEgg extends ThrowableItemProjectile {
    public ThrownEgg(EntityType<? extends ThrownEgg> type, Level level) {
        super(type, level);
    }

    public ThrownEgg(Level level, LivingEntity shooter) {
        super(EntityType.f_20483_, shooter, level);
    }

    // A thrown hit that does no damage, as vanilla's ThrownEgg does to most targets.
    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        result.m_82443_().m_6469_(m_269291_().m_269390_(this, m_19749_()), 0.0F);
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (!m_9236_().m_5776_()) m_146870_();
    }
}
