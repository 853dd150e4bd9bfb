// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.texture.TextureAtlasSprite: a region of an atlas, SRG names;
// not the real class.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
    private final float u0;
    private final float u1;

    public TextureAtlasSprite(float u0, float u1) {
        this.u0 = u0;
        this.u1 = u1;
    }

    public float m_118409_() {
        return u0;
    }

    public float m_118410_() {
        return u1;
    }
}
