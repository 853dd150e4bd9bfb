// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.Font: no glyphs, every character is 6 px wide and lines are 9 px; not the real class.
package net.minecraft.client.gui;

public class Font {

    public int m_92895_(String text) {
        return text.codePointCount(0, text.length()) * 6;
    }
}
