// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.MultiBufferSource: nothing is drawn; not the real class.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
