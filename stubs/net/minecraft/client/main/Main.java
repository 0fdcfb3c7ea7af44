// Stand-in for Minecraft 1.21.1's launcher (not the game): it starts lwm in a flat world and plays the
// commands read from standard input, one a line: rain, thunder, clear, at X Z, key CODE, tick N,
// mouse X Y, click X Y, drag DX DY, scroll AMOUNT, frame.
package net.minecraft.client.main;

import com.mojang.blaze3d.vertex.BufferUploader;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.r.lwm.LwmMod;

public class Main {
    private static RegisterKeyMappingsEvent keys;
    private static int mouseX, mouseY;

    /**
     * The arguments are ignored here, whereas the game's Main parses them as launch options.
     */
    public static void main(String[] args) throws IOException {
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) if (!line.isBlank()) run(line);
    }

    public static void start() {
        Minecraft mc = Minecraft.getInstance();
        mc.level = new ClientLevel();
        mc.player = new Player();
        IEventBus modBus = new EventBus();
        new LwmMod(modBus);
        // The keys kept here are the mappings LwmMod registered; key() matches codes against them
        // only when no screen is open.
        keys = modBus.post(new RegisterKeyMappingsEvent());
    }

    public static void run(String line) {
        Minecraft mc = Minecraft.getInstance();
        String[] a = line.trim().split("\\s+");
        try {
            switch (a[0]) {
                case "rain", "thunder", "clear" -> { mc.level.raining = !a[0].equals("clear"); mc.level.thundering = a[0].equals("thunder"); }
                case "at" -> mc.player.setPos(Double.parseDouble(a[1]), 64, Double.parseDouble(a[2]));
                case "key" -> key(Integer.parseInt(a[1]));
                case "tick" -> { for (int i = Integer.parseInt(a[1]); i > 0; i--) tick(); }
                case "mouse", "click" -> {
                    mouseX = Integer.parseInt(a[1]);
                    mouseY = Integer.parseInt(a[2]);
                    if (a[0].equals("click")) screen().mouseClicked(mouseX, mouseY, 0);
                }
                case "drag" -> screen().mouseDragged(mouseX, mouseY, 0, Double.parseDouble(a[1]), Double.parseDouble(a[2]));
                case "scroll" -> screen().mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(a[1]));
                case "frame" -> { if (mc.screen == null) System.out.println("no screen"); else print(frame()); }
                default -> throw new IllegalArgumentException("unknown command");
            }
        } catch (RuntimeException e) {
            System.out.println("error: " + line + ": " + e.getMessage());
        }
    }

    /** Renders the open screen once at the mouse position. */
    public static GuiGraphics frame() {
        BufferUploader.DRAWN.clear();
        GuiGraphics g = new GuiGraphics();
        screen().render(g, mouseX, mouseY, 0);
        return g;
    }

    private static Screen screen() {
        if (Minecraft.getInstance().screen == null) throw new IllegalStateException("no screen");
        return Minecraft.getInstance().screen;
    }

    private static void key(int code) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen != null) mc.screen.keyPressed(code, 0, 0);
        else for (KeyMapping mapping : keys.mappings) if (mapping.matches(code, 0)) mapping.click();
    }

    private static void tick() {
        if (Minecraft.getInstance().screen != null) Minecraft.getInstance().screen.tick();
        // Only the Post tick event is posted here, with no Pre event and no world tick, unlike a
        // running NeoForge client.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    private static void print(GuiGraphics g) {
        g.texts.forEach(text -> System.out.println("text " + text));
        g.tooltip.forEach(line -> System.out.println("tooltip " + line));
        BufferUploader.DRAWN.forEach((mode, count) -> System.out.println("vertices " + mode + " " + count));
    }
}
