// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.shapes.VoxelShape: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.phys.shapes;

public final class VoxelShape {
    private final boolean empty;

    VoxelShape(boolean empty) {
        this.empty = empty;
    }

    public boolean m_83281_() {
        return empty;
    }
}
