// Stand-in for Minecraft 1.21.1 (not the game): only what lwm calls.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture {
    private final NativeImage pixels;

    public DynamicTexture(int width, int height, boolean clear) { this.pixels = new NativeImage(width, height, clear); }
    public NativeImage getPixels() { return pixels; }
    public void upload() {}
}
