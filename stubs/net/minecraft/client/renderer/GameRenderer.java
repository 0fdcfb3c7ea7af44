// Stand-in for Minecraft 1.21.1 (not the game): only what lwm calls. There are no shaders.
package net.minecraft.client.renderer;

public class GameRenderer {
    public static Object getPositionColorShader() { return null; }
}
