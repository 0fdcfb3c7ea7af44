// Stand-in for Minecraft 1.21.1 (not the game): only what lwm calls.
package net.minecraft.world.level;

public class ChunkPos {
    public static long asLong(int x, int z) { return (x & 0xFFFFFFFFL) | (z & 0xFFFFFFFFL) << 32; }
}
