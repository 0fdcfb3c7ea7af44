// Stand-in for Minecraft 1.21.1 (not the game): only what lwm calls.
package net.minecraft.world.level.block.state;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.material.MapColor;

public class BlockState {
    private final MapColor mapColor;

    public BlockState(MapColor mapColor) { this.mapColor = mapColor; }
    public MapColor getMapColor(ClientLevel level, BlockPos pos) { return mapColor; }
}
