// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.Block: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final BlockState defaultState;

    public Block(boolean air) {
        defaultState = new BlockState(air);
    }

    public final BlockState m_49966_() {
        return defaultState;
    }
}
