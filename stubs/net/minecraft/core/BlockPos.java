// Stand-in for Minecraft 1.21.1 (not the game): only what lwm calls.
package net.minecraft.core;

/**
 * No equals here, unlike the game.
 */
public class BlockPos {
    private final int x, y, z;

    public BlockPos(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public BlockPos below() { return new BlockPos(x, y - 1, z); }
}
