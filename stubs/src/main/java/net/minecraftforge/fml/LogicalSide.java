// Stand-in for Forge 47's net.minecraftforge.fml.LogicalSide; not the real class.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT, SERVER
}
