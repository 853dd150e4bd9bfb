// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.Blocks: plain state and behaviour, SRG names; not the real class.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block f_50016_ = new Block(true);
    public static final Block f_50069_ = new Block(false);
}
