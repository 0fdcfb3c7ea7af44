// Stand-in for Minecraft 1.21.1 (not the game): only what lwm calls.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types { MOTION_BLOCKING }
}
