// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.GuiGraphics: draws nothing, keeps a list of what it was asked to draw,
// SRG names; not the real class.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final int width;
    private final int height;
    /** Everything drawn, in order. */
    public final List<Drawn> drawn = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int m_280182_() {
        return width;
    }

    public int m_280206_() {
        return height;
    }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int w, int h) {
        drawn.add(new Blit(texture, x, y, u, v, w, h));
    }

    /**
     * Records the corners as passed; Minecraft's fill swaps them so that the first corner is the
     * smaller one.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        drawn.add(new Fill(x1, y1, x2, y2, color));
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        drawn.add(new Text(text, x, y, color, shadow));
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    public sealed interface Drawn permits Blit, Fill, Text {
    }

    public record Blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) implements Drawn {
    }

    public record Fill(int x1, int y1, int x2, int y2, int color) implements Drawn {
    }

    public record Text(String text, int x, int y, int color, boolean shadow) implements Drawn {
    }
}
