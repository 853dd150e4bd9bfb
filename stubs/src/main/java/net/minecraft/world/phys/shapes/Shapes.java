// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.shapes.Shapes: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.phys.shapes;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(true);
    private static final VoxelShape BLOCK = new VoxelShape(false);

    public static VoxelShape m_83040_() {
        return EMPTY;
    }

    public static VoxelShape m_83144_() {
        return BLOCK;
    }
}
