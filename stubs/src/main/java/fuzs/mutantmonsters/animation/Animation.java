// Stand-in for Mutant Monsters' fuzs.mutantmonsters.animation.Animation: an animation of a given length in ticks; not the real class.
package fuzs.mutantmonsters.animation;

public record Animation(int duration) {
    public static final Animation NONE = new Animation(0);
}
