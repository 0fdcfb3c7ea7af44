// Stand-in for Minecraft 1.21.1 (not the game): only what lwm calls. A flat world: its surface at y 64, water wherever x < 0, grass elsewhere.
package net.minecraft.client.multiplayer;

import java.util.Random;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.MapColor;

public class ClientLevel {
    public final Random random = new Random(1);
    public boolean raining, thundering;
    private final ClientChunkCache chunkSource = new ClientChunkCache();

    public boolean isRaining() { return raining; }
    public boolean isThundering() { return thundering; }
    public ClientChunkCache getChunkSource() { return chunkSource; }
    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) { return new BlockPos(pos.getX(), 65, pos.getZ()); }

    public BlockState getBlockState(BlockPos pos) {
        return new BlockState(pos.getY() > 64 ? MapColor.NONE : pos.getX() < 0 ? MapColor.WATER : MapColor.GRASS);
    }
}
