// Stand-in for Minecraft 1.20.1's net.minecraft.server.MinecraftServer: plain state and behaviour, SRG names; not the real class.
package net.minecraft.server;

public class MinecraftServer {
}
