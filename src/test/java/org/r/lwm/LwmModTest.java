/*
 * Drives the mod through Main's text commands for keys, clicks, drags, scrolls, mouse moves, ticks
 * and weather, then checks the GuiGraphics from Main.frame() and the statics shared by
 * TornadoTrackerScreen and TornadoTrackerEvent. Each test resets those statics first, as they
 * otherwise carry over between tests.
 */
package org.r.lwm;

import static org.junit.jupiter.api.Assertions.*;
import static org.r.lwm.TornadoTrackerEvent.*;
import static org.r.lwm.TornadoTrackerScreen.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The mod as the launcher starts it: LwmMod on a mod bus, keys, ticks and frames through Main.
class LwmModTest {
    private static final Minecraft MC = Minecraft.getInstance();

    @BeforeAll
    static void start() { Main.start(); }

    @BeforeEach
    void reset() {
        Main.run("clear");
        Main.run("at 0 0");
        MC.setScreen(null);
        LINKED_RADAR = null;
        STORMS.clear();
        ACTIVE_WARNINGS.clear();
        TORNADO_LOG.clear();
    }

    /**
     * Needs the text followed directly by " @", so a longer label that only starts with the text
     * does not match.
     */
    private static boolean shows(GuiGraphics g, String text) { return g.texts.stream().anyMatch(t -> t.startsWith(text + " @")); }

    @Test
    void keyROpensTrackerWithNoSignal() {
        Main.run("key 82");
        // The press is acted on at the next client tick, hence the tick before checking.
        Main.run("tick 1");
        assertInstanceOf(TornadoTrackerScreen.class, MC.screen);
        assertTrue(shows(Main.frame(), "§cNO SIGNAL"));
    }

    @Test
    void panelButtonsDoTheirJobs() {
        open(MC.player);
        // Panel buttons sit at x 20, 25 pixels apart from y 35: settings, warnings, log, then
        // three clearing buttons.
        Main.run("click 20 60");
        assertFalse(showWarnings);
        assertTrue(shows(Main.frame(), "Warnings: OFF"));
        Main.run("click 20 60");
        Main.run("click 20 85");
        assertTrue(showWarnings && !showLog);
        assertTrue(shows(Main.frame(), "Log: OFF"));
        Main.run("click 20 85");

        // One entry per store, so each of the next three clicks must empty its own.
        ACTIVE_WARNINGS.add(new WarningData(0, 0, 0, 0, 60, false));
        TORNADO_LOG.add(new TornadoLogEntry("12:00:00", 1, 90, 0, 0));
        CHUNK_CACHE.put(0L, new int[256]);
        Main.run("click 20 110");
        Main.run("click 20 135");
        Main.run("click 20 160");
        assertTrue(ACTIVE_WARNINGS.isEmpty() && TORNADO_LOG.isEmpty() && CHUNK_CACHE.isEmpty());

        // A linked radar replaces NO SIGNAL with the reflectivity legend; key 86 (V) switches to
        // velocity.
        LINKED_RADAR = MC.player.blockPosition();
        assertTrue(shows(Main.frame(), "§eREFLECTIVITY (dBZ)"));
        Main.run("key 86");
        assertTrue(shows(Main.frame(), "§bVELOCITY (m/s)"));

        Main.run("click 20 35");
        assertInstanceOf(RadarSettingsScreen.class, MC.screen);
    }

    @Test
    void settingsStepThemesReturnAndCloseReleasingTheMap() {
        open(MC.player);
        LINKED_RADAR = MC.player.blockPosition();
        var map = Main.frame().blits.get(0);
        Screen tracker = MC.screen;
        Main.run("click 20 35");
        assertEquals(4, Main.frame().fills, "one background under three buttons");
        // Settings buttons sit at x 320: reflectivity theme at y 70, velocity theme at 100, return
        // at 330; each theme click toggles between 0 and 1.
        Main.run("click 320 70");
        assertEquals(1, reflectivityTheme);
        assertTrue(shows(Main.frame(), "Reflectivity: Classic Discrete"));
        Main.run("click 320 70");
        assertEquals(0, reflectivityTheme);
        Main.run("click 320 100");
        assertEquals(1, velocityTheme);
        Main.run("click 320 100");
        assertEquals(0, velocityTheme);
        Main.run("click 320 330");
        assertSame(tracker, MC.screen);
        Main.run("click 20 35");
        // Esc from the reopened settings leaves no screen at all, yet the tracker's map texture
        // must still be released.
        Main.run("key 256");
        assertNull(MC.screen);
        assertNull(MC.getTextureManager().getTexture(map));
    }

    // The first column of the map texture's middle row that shows grass (green over blue, in ABGR).
    private static int grassEdge() {
        GuiGraphics g = null;
        for (int i = 0; i < 3; i++) g = Main.frame();
        var map = MC.getTextureManager().getTexture(g.blits.get(0)).getPixels();
        for (int x = 1; x < 256; x++) {
            int pixel = map.getPixelRGBA(x, 128), west = map.getPixelRGBA(x - 1, 128);
            // In ABGR green is bits 8 to 15 and blue bits 16 to 23; the stub world's grass (x >=
            // 0) has more green than blue, its water the reverse.
            if ((pixel >> 8 & 0xFF) > (pixel >> 16 & 0xFF)) {
                assertTrue((west >> 16 & 0xFF) > (west >> 8 & 0xFF), "water west of the edge");
                return x;
            }
        }
        return -1;
    }

    @Test
    void terrainMapPansAndZoomsAndEscReleasesIt() {
        Main.run("key 75");
        Main.run("key 82");
        Main.run("tick 12");
        // With the radar linked at 0 0, world x 0 starts at column 128, the centre.
        assertEquals(128, grassEdge());
        Main.run("drag 5 0");
        // A 5-pixel drag shifts the edge 5 columns: one block per pixel at this zoom.
        assertEquals(133, grassEdge());
        for (int i = 0; i < 100; i++) Main.run("scroll -1");
        // Fully zoomed out, the same 5-block pan spans only one column.
        assertEquals(129, grassEdge());
        for (int i = 0; i < 100; i++) Main.run("scroll 1");
        for (int i = 0; i < 30; i++) Main.run("scroll -1");
        assertEquals(133, grassEdge());
        var map = Main.frame().blits.get(0);
        Main.run("key 256");
        assertNull(MC.screen);
        assertNull(MC.getTextureManager().getTexture(map));
    }

    @Test
    void keyKLinksRadarAtPlayer() {
        Main.run("key 75");
        Main.run("tick 1");
        // The link keeps the player's own BlockPos object; pressing K again after moving relinks
        // at the new spot.
        assertSame(MC.player.blockPosition(), LINKED_RADAR);
        Main.run("at 100 -50");
        Main.run("key 75");
        Main.run("tick 1");
        assertEquals(100, LINKED_RADAR.getX());
        assertEquals(-50, LINKED_RADAR.getZ());
    }

    @Test
    void rainFillsRadarMapsWithoutWarningsAndClearEmptiesThem() {
        Main.run("key 75");
        Main.run("key 82");
        Main.run("rain");
        for (int i = 0; i < 50; i++) { Main.run("tick 1"); Main.frame(); }
        assertFalse(REFLECTIVITY_MAP.isEmpty());
        assertEquals(REFLECTIVITY_MAP.keySet(), VELOCITY_MAP.keySet());
        // Every cell id lies from 130 to 129 + 129 × 129 = 16770, every reflectivity in (0, 1].
        REFLECTIVITY_MAP.forEach((id, ref) -> assertTrue(id >= 130 && id <= 129 + 129 * 129 && ref > 0 && ref <= 1));
        assertTrue(ACTIVE_WARNINGS.isEmpty());
        Main.run("clear");
        Main.run("tick 1");
        assertTrue(REFLECTIVITY_MAP.isEmpty() && VELOCITY_MAP.isEmpty());
    }

    @Test
    void thunderGivesTornadoWarningLoggedAndAgedOut() {
        Main.run("key 75");
        Main.run("key 82");
        Main.run("thunder");
        for (int i = 0; i < 4000 && TORNADO_LOG.isEmpty(); i++) { Main.run("tick 1"); Main.frame(); }
        TornadoLogEntry entry = TORNADO_LOG.get(0);
        int ef = 0;
        // EF counts the thresholds the logged peak wind reaches: 140 mph passes 86, 111 and 136,
        // giving EF3.
        for (int mph : new int[]{86, 111, 136, 166, 200}) if (entry.maxWindSpeed >= mph) ef++;
        assertEquals(ef, entry.maxEF);

        WarningData warning = ACTIVE_WARNINGS.stream().filter(w -> w.isTornado).findFirst().orElseThrow();
        // Puts the mouse on the warning's centre, mapped as 320 + x × 0.05 and 180 + z × 0.05: 20
        // blocks per pixel.
        Main.run("mouse " + (320 + (int) (warning.centerX * 0.05)) + " " + (180 + (int) (warning.centerZ * 0.05)));
        assertTrue(Main.frame().tooltip.contains("§cTORNADO WARNING"));

        Main.run("tick 1");
        int idle = warning.idleTicks;
        Main.run("tick 31");
        assertEquals(idle + 31, warning.idleTicks);
        Main.frame();
        assertFalse(ACTIVE_WARNINGS.contains(warning));
    }
}
