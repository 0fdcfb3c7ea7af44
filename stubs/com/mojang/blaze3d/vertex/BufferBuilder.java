// Stand-in for Minecraft 1.21.1 (not the game): only what lwm calls. It counts the vertices of one draw.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public class BufferBuilder {
    final VertexFormat.Mode mode;
    int vertices;

    BufferBuilder(VertexFormat.Mode mode) { this.mode = mode; }
    public BufferBuilder addVertex(Matrix4f pose, float x, float y, float z) { vertices++; return this; }
    public BufferBuilder setColor(float r, float g, float b, float a) { return this; }

    public BufferBuilder buildOrThrow() {
        if (vertices == 0) throw new IllegalStateException("no vertices to build");
        return this;
    }
}
