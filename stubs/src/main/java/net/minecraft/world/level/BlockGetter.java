// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.BlockGetter: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.level;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter {
    BlockState m_8055_(BlockPos pos);

    /** clip: the nearest block along the ray whose collision shape isn't empty, hit on the face where the ray enters its
     *  cube (shapes here are whole cubes or empty); a miss at the ray's end when there is none. */
    default BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.from, to = context.to;
        BlockHitResult nearest = null;
        for (int x = (int) Math.floor(Math.min(from.f_82479_, to.f_82479_)); x <= Math.floor(Math.max(from.f_82479_, to.f_82479_)); x++) {
            for (int y = (int) Math.floor(Math.min(from.f_82480_, to.f_82480_)); y <= Math.floor(Math.max(from.f_82480_, to.f_82480_)); y++) {
                for (int z = (int) Math.floor(Math.min(from.f_82481_, to.f_82481_)); z <= Math.floor(Math.max(from.f_82481_, to.f_82481_)); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (m_8055_(pos).m_60812_(this, pos).m_83281_()) continue;
                    Optional<Vec3> at = new AABB(x, y, z, x + 1, y + 1, z + 1).m_82371_(from, to);
                    if (at.isPresent() && (nearest == null || at.get().m_82557_(from) < nearest.m_82450_().m_82557_(from))) {
                        Vec3 p = at.get();
                        double[] gaps = {p.f_82480_ - y, y + 1 - p.f_82480_, p.f_82481_ - z, z + 1 - p.f_82481_, p.f_82479_ - x, x + 1 - p.f_82479_};
                        int face = 0;
                        for (int i = 1; i < gaps.length; i++) if (Math.abs(gaps[i]) < Math.abs(gaps[face])) face = i;
                        // DOWN, UP, NORTH, SOUTH, WEST, EAST: the cube's faces at y, y + 1, z, z + 1, x, x + 1.
                        nearest = new BlockHitResult(p, Direction.values()[face], pos, false);
                    }
                }
            }
        }
        if (nearest != null) return nearest;
        // A miss faces back along the ray, by its largest component.
        Vec3 back = from.m_82546_(to);
        Direction facing = Math.abs(back.f_82480_) >= Math.max(Math.abs(back.f_82479_), Math.abs(back.f_82481_)) ? (back.f_82480_ < 0 ? Direction.DOWN : Direction.UP)
                : Math.abs(back.f_82481_) >= Math.abs(back.f_82479_) ? (back.f_82481_ < 0 ? Direction.NORTH : Direction.SOUTH)
                : (back.f_82479_ < 0 ? Direction.WEST : Direction.EAST);
        return BlockHitResult.m_82426_(to, facing, BlockPos.m_274561_(to.f_82479_, to.f_82480_, to.f_82481_));
    }
}
