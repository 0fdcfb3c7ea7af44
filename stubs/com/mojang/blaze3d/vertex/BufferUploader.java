// Stand-in for Minecraft 1.21.1 (not the game): only what lwm calls. It counts the vertices drawn per mode.
package com.mojang.blaze3d.vertex;

import java.util.EnumMap;
import java.util.Map;

public class BufferUploader {
    public static final Map<VertexFormat.Mode, Integer> DRAWN = new EnumMap<>(VertexFormat.Mode.class);

    public static void drawWithShader(BufferBuilder mesh) { DRAWN.merge(mesh.mode, mesh.vertices, Integer::sum); }
}
