// Stand-in for Minecraft 1.21.1 (not the game): only what lwm calls. Draws nothing.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

public class RenderSystem {
    public static void enableBlend() {}
    public static void setShader(Supplier<?> shader) {}
    public static void lineWidth(float width) {}
}
