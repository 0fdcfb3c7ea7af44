// Stand-in for Minecraft 1.21.1 (not the game): only what lwm calls. Chunks are loaded within 12 chunks of the player.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

public class ClientChunkCache {
    public boolean hasChunk(int x, int z) {
        BlockPos player = Minecraft.getInstance().player.blockPosition();
        return Math.abs(x - (player.getX() >> 4)) <= 12 && Math.abs(z - (player.getZ() >> 4)) <= 12;
    }
}
