// Stand-in for Minecraft 1.21.1 (not the game): only what lwm calls.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    public int width, height;
    protected Font font;
    private final List<Button> renderables = new ArrayList<>();

    /**
     * The title is dropped here; Minecraft's Screen stores it and returns it from getTitle.
     */
    protected Screen(Component title) {}

    public void init(Minecraft minecraft, int width, int height) {
        // Unlike Minecraft's Screen, no minecraft field is set, only font and size.
        this.font = minecraft.font; this.width = width; this.height = height;
        clearWidgets();
        init();
    }

    protected void init() {}
    protected <T extends Button> T addRenderableWidget(T widget) { renderables.add(widget); return widget; }
    protected void clearWidgets() { renderables.clear(); }

    public void render(GuiGraphics g, int mouseX, int mouseY, float pt) {
        renderBackground(g, mouseX, mouseY, pt);
        for (Button widget : renderables) widget.render(g, mouseX, mouseY, pt);
    }

    /**
     * One flat translucent fill; Minecraft draws a blurred, textured menu background instead.
     */
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float pt) { g.fill(0, 0, width, height, 0xC0101010); }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Stops at the first button taking the click; Minecraft also focuses it and, for the left
        // button, starts dragging.
        for (Button widget : renderables) if (widget.mouseClicked(mouseX, mouseY, button)) return true;
        return false;
    }

    /**
     * Both always return false here; Minecraft forwards drags to the focused widget and scrolls to
     * the widget under the mouse.
     */
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) { return false; }
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) { return false; }
    /**
     * Closes on Esc without asking shouldCloseOnEsc, and passes no key to any widget, unlike
     * Minecraft.
     */
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) { if (keyCode == 256) onClose(); return keyCode == 256; }
    public void onClose() { Minecraft.getInstance().setScreen(null); }
    public void tick() {}
    public boolean isPauseScreen() { return true; }
}
