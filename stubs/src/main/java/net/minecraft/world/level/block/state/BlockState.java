// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.BlockState: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final boolean air;

    public BlockState(boolean air) {
        this.air = air;
    }

    public boolean m_60795_() {
        return air;
    }

    // Air has no collision, every other block is a full cube.
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return air ? Shapes.m_83040_() : Shapes.m_83144_();
    }
}
