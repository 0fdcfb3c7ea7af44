/*
 * Lets the player cycle the radar's reflectivity and velocity colour themes by clicking buttons,
 * then return to the screen that opened it. Each click advances a static index on
 * TornadoTrackerScreen, so the radar reads the new choice directly. The screen then rebuilds its
 * widgets so the button labels show the current theme names.
 */
package org.r.lwm;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

class RadarSettingsScreen extends Screen {
    /**
     * Screen that Back returns to and that Escape closes.
     */
    private final Screen parent;

    public RadarSettingsScreen(Screen parent) {
        super(Component.literal("Radar Settings"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Reflectivity Theme Toggle
        addRenderableWidget(new CleanButton(width / 2 - 125, 60, 250, 20,
                Component.literal("Reflectivity: " + getRefName()), () -> {
            // Wraps past the last theme: with three themes, index 2 becomes 0.
            TornadoTrackerScreen.reflectivityTheme = (TornadoTrackerScreen.reflectivityTheme + 1) % ColorTable.REFLECTIVITY_THEMES.length;
            // Labels are fixed when buttons are built, so the old ones are removed before init
            // recreates them; skipping this would stack duplicate buttons.
            clearWidgets();
            init();
        }));

        // Velocity Theme Toggle
        addRenderableWidget(new CleanButton(width / 2 - 125, 90, 250, 20,
                Component.literal("Velocity: " + getVelName()), () -> {
            TornadoTrackerScreen.velocityTheme = (TornadoTrackerScreen.velocityTheme + 1) % ColorTable.VELOCITY_THEME_NAMES.length;
            clearWidgets();
            init();
        }));

        addRenderableWidget(new CleanButton(width / 2 - 125, height - 40, 250, 20, Component.literal("Back to Radar"), () -> {
            Minecraft.getInstance().setScreen(this.parent);
        }));
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void onClose() {
        // Escape closes the parent too, not just this screen.
        parent.onClose();
    }

    private String getRefName() {
        return ColorTable.REFLECTIVITY_THEMES[TornadoTrackerScreen.reflectivityTheme].name;
    }

    private String getVelName() {
        return ColorTable.VELOCITY_THEME_NAMES[TornadoTrackerScreen.velocityTheme];
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float pt) {
        // Draws widgets first so the heading text lands on top.
        super.render(g, mouseX, mouseY, pt);

        g.drawCenteredString(font, "§eRadar Color Configuration", width / 2, 20, 0xFFFFFF);
        g.drawCenteredString(font, "Choose between Smooth Linear gradients or Classic Discrete steps.", width / 2, 40, 0xAAAAAA);
    }
}
