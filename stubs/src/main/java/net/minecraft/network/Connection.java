// Stand-in for Minecraft 1.20.1's net.minecraft.network.Connection: a player's link; the stand-in has no wire, so it holds nothing; not the real class.
package net.minecraft.network;

public class Connection {
}
