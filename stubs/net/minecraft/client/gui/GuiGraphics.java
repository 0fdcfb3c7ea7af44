// Stand-in for Minecraft 1.21.1 (not the game): only what lwm calls. It records what a frame draws.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public final List<String> texts = new ArrayList<>();
    public final List<String> tooltip = new ArrayList<>();
    public final List<ResourceLocation> blits = new ArrayList<>();
    public int fills;
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() { return pose; }
    /**
     * Fill, drawString, blit and renderTooltip only count or record their input; unlike the game,
     * they draw nothing.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) { fills++; }
    public void drawString(Font font, String text, int x, int y, int color) { texts.add(text + " @ " + x + "," + y); }
    public void drawCenteredString(Font font, String text, int x, int y, int color) { drawString(font, text, x - font.width(text) / 2, y, color); }
    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) { blits.add(texture); }

    public void renderTooltip(Font font, List<Component> lines, Optional<?> image, int x, int y) {
        for (Component line : lines) tooltip.add(line.getString());
    }
}
