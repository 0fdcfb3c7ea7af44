// Stand-in for Minecraft 1.21.1 (not the game): only what lwm calls.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public ClientLevel level;
    public Player player;
    public Screen screen;
    public final Font font = new Font();
    private final TextureManager textureManager = new TextureManager();

    public static Minecraft getInstance() { return INSTANCE; }
    public TextureManager getTextureManager() { return textureManager; }

    public void setScreen(Screen screen) {
        this.screen = screen;
        // Init always gets a fixed 640 by 360 here, and the old screen is not removed, unlike the
        // game.
        if (screen != null) screen.init(this, 640, 360);
    }
}
