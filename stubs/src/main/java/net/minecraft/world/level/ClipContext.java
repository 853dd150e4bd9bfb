// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.ClipContext: a ray from one point to another and what
// stops it; not the real class.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    final Vec3 from;
    final Vec3 to;

    public ClipContext(Vec3 from, Vec3 to, ClipContext.Block block, ClipContext.Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
    }

    /** The blocks' collision shapes stop the ray. */
    public enum Block {
        COLLIDER
    }

    /** Fluids don't stop the ray. */
    public enum Fluid {
        NONE
    }
}
