// Stand-in for Mutant Monsters' fuzs.mutantmonsters.animation.AnimatedEntity: a mob playing one animation at a time; not the real class.
package fuzs.mutantmonsters.animation;

public interface AnimatedEntity {
    Animation getAnimation();

    void setAnimation(Animation animation);
}
