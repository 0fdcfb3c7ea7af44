// Stand-in for Minecraft 1.21.1 (not the game): only what lwm calls.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor NONE = new MapColor(0), GRASS = new MapColor(0x7FB238), WATER = new MapColor(0x4040FF);
    public final int col;

    private MapColor(int col) { this.col = col; }
}
