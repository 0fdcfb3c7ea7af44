// Stand-in for Minecraft 1.21.1 (not the game): only what lwm calls.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat POSITION_COLOR = new VertexFormat();
}
