// Stand-in for Mutant Monsters' fuzs.mutantmonsters.world.entity.ai.goal.AnimationGoal: a goal that plays its animation on a free mob; not the real class.
package fuzs.mutantmonsters.world.entity.ai.goal;

import fuzs.mutantmonsters.animation.AnimatedEntity;
import fuzs.mutantmonsters.animation.Animation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class AnimationGoal<T extends Mob & AnimatedEntity> extends Goal {
    protected final T mob;

    protected AnimationGoal(T mob) {
        this.mob = mob;
    }

    protected abstract Animation getAnimation();

    @Override
    public boolean m_8036_() {
        return mob.getAnimation() == Animation.NONE;
    }

    @Override
    public void m_8056_() {
        mob.setAnimation(getAnimation());
    }

    @Override
    public void m_8041_() {
        mob.setAnimation(Animation.NONE);
    }
}
