// Stand-in for Minecraft 1.21.1 (not the game): only what lwm calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button {
    protected static final CreateNarration DEFAULT_NARRATION = new CreateNarration() {};
    private final int x, y;
    protected final int width, height;
    private final Component message;
    private final OnPress onPress;
    protected boolean isHovered;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration createNarration) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message; this.onPress = onPress;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public Component getMessage() { return message; }
    public boolean isHovered() { return isHovered; }
    public boolean isMouseOver(double mouseX, double mouseY) { return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height; }

    public void render(GuiGraphics g, int mouseX, int mouseY, float pt) {
        isHovered = isMouseOver(mouseX, mouseY);
        renderWidget(g, mouseX, mouseY, pt);
    }

    /**
     * This draws nothing here, whereas the game's Button draws its sprite and label.
     */
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float pt) {}

    /**
     * Unlike the game, there is no active or visible check and no click sound here; only button 0
     * presses.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0 || !isMouseOver(mouseX, mouseY)) return false;
        onPress.onPress(this);
        return true;
    }

    public interface OnPress { void onPress(Button button); }
    public interface CreateNarration {}
}
