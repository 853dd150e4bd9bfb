// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.Packet: plain state and behaviour, SRG names; not the real class.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
