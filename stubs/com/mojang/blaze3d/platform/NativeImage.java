// Stand-in for Minecraft 1.21.1 (not the game): only what lwm calls.
package com.mojang.blaze3d.platform;

public class NativeImage {
    private final int width;
    private final int[] pixels;

    public NativeImage(int width, int height, boolean clear) { this.width = width; this.pixels = new int[width * height]; }
    /**
     * No bounds check here: an x past the width wraps into another row, whereas the game throws.
     */
    public void setPixelRGBA(int x, int y, int abgr) { pixels[x + y * width] = abgr; }
    public int getPixelRGBA(int x, int y) { return pixels[x + y * width]; }
}
