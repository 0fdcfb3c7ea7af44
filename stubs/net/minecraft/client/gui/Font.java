// Stand-in for Minecraft 1.21.1 (not the game): only what lwm calls.
package net.minecraft.client.gui;

public class Font {
    /**
     * Six per character here; the game sums glyph widths.
     */
    public int width(String text) { return text.length() * 6; }
}
