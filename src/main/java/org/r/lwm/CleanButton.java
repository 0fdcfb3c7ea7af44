/*
 * Extends the game's Button so that it draws its own look and takes a plain Runnable as its press
 * action. The Button's press callback ignores the button it is given and only runs that Runnable.
 */
package org.r.lwm;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

// A flat button: a translucent dark fill, lighter when hovered, and its label centred.
public class CleanButton extends Button {
    public CleanButton(int x, int y, int width, int height, Component message, Runnable onPress) {
        super(x, y, width, height, message, button -> onPress.run(), DEFAULT_NARRATION);
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float pt) {
        g.fill(getX(), getY(), getX() + width, getY() + height, isHovered() ? 0xAA505050 : 0x88000000);
        // The label's top sits (height - 8) / 2 below the button's top, which centres text taken
        // as 8 pixels tall; a 20-high button puts it 6 pixels down.
        g.drawCenteredString(Minecraft.getInstance().font, getMessage().getString(), getX() + width / 2, getY() + (height - 8) / 2, 0xFFFFFF);
    }
}
