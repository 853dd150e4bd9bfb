// Stand-in for Mutant Monsters' fuzs.mutantmonsters.world.entity.mutant.MutantZombie: its throw attack; not the real class.
package fuzs.mutantmonsters.world.entity.mutant;

import fuzs.mutantmonsters.animation.AnimatedEntity;
import fuzs.mutantmonsters.animation.Animation;
import fuzs.mutantmonsters.world.entity.ai.goal.AnimationGoal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class MutantZombie extends Mob implements AnimatedEntity {
    public static final Animation THROW_ANIMATION = new Animation(15);

    private Animation animation = Animation.NONE;
    private int throwHitTick = -1;

    public MutantZombie(EntityType<? extends MutantZombie> type, Level level) {
        super(type, level);
    }

    @Override
    public Animation getAnimation() {
        return animation;
    }

    @Override
    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public boolean hasThrowAttackHit() {
        return throwHitTick != -1;
    }

    /** Grabs the target and hurls it; the hit lands on the tick the target comes back within reach. */
    public static class ThrowAttackGoal extends AnimationGoal<MutantZombie> {
        /** The goal's own typed view of the zombie, as the mod's mixin shadows it on this class. */
        protected final MutantZombie mob;
        private int tick;

        public ThrowAttackGoal(MutantZombie mob) {
            super(mob);
            this.mob = mob;
        }

        @Override
        protected Animation getAnimation() {
            return THROW_ANIMATION;
        }

        @Override
        public boolean m_8036_() {
            return mob.m_5448_() != null && super.m_8036_();
        }

        @Override
        public void m_8056_() {
            super.m_8056_();
            tick = 0;
            mob.throwHitTick = -1;
            LivingEntity target = mob.m_5448_();
            if (target == null) return;
            double x = target.m_20185_() - mob.m_20185_();
            double z = target.m_20189_() - mob.m_20189_();
            double d = Math.max(Math.sqrt(x * x + z * z), 1.0E-4D);
            target.m_20334_(x / d * 0.8D, 1.6D, z / d * 0.8D);
        }

        @Override
        public void m_8037_() {
            tick++;
            LivingEntity target = mob.m_5448_();
            if (mob.throwHitTick == -1 && tick > 1 && target != null && mob.m_20280_(target) < 4.0D) {
                mob.throwHitTick = tick;
            }
        }
    }
}
