// Stand-in for Minecraft 1.21.1 (not the game): only what lwm calls.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode { DEBUG_LINE_STRIP, TRIANGLES, TRIANGLE_FAN, QUADS }
}
