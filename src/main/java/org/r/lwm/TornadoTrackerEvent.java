/*
 * Runs after each client tick. It turns presses of the two key mappings into opening the tracker
 * screen or linking the radar to the player's block. It then ages the warnings held by
 * TornadoTrackerScreen. Once a radar is linked, it moves the simulated storms and rebuilds two
 * static maps of reflectivity and radial velocity keyed by grid cell. Both maps are cleared at the
 * start of each simulation, so they hold only the latest tick's cells.
 */
package org.r.lwm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

// The tracker's keys, the ageing of warnings between frames, and the linked radar's storm simulation.
public class TornadoTrackerEvent {

    /**
     * This stays null until the link key is pressed; each press moves it to the player's current
     * block.
     */
    public static BlockPos LINKED_RADAR = null;
    public static final int RADAR_RESOLUTION = 64;
    public static final float RADAR_SIM_SIZE = 2048.0f;
    /**
     * Both maps share the cell ids built in simulate and always hold the same keys: reflectivity
     * is capped to 0..1, and velocity is a signed radial wind.
     */
    public static final Map<Long, Float> REFLECTIVITY_MAP = new HashMap<>();
    public static final Map<Long, Float> VELOCITY_MAP = new HashMap<>();
    static final List<Storm> STORMS = new ArrayList<>();

    private static final int MAX_STORMS = 3;
    private static final float STORM_SPEED = 1.0f;
    private static final float CORE_RADIUS = 300.0f;

    private static final KeyMapping OPEN_TRACKER = new KeyMapping("key.lwm.open_tracker", 82, "key.categories.lwm");
    private static final KeyMapping LINK_RADAR = new KeyMapping("key.lwm.link_radar", 75, "key.categories.lwm");

    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(OPEN_TRACKER);
        event.register(LINK_RADAR);
    }

    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        while (OPEN_TRACKER.consumeClick()) TornadoTrackerScreen.open(mc.player);
        while (LINK_RADAR.consumeClick()) LINKED_RADAR = mc.player.blockPosition();

        // A warning that was not flagged active during the last tick gains one idle tick. The flag
        // is cleared afterwards, so it must be set again on every tick.
        for (TornadoTrackerScreen.WarningData warning : TornadoTrackerScreen.ACTIVE_WARNINGS) {
            if (!warning.isActiveThisTick) warning.idleTicks++;
            warning.isActiveThisTick = false;
        }
        if (LINKED_RADAR != null) simulate(mc.level, LINKED_RADAR);
    }

    // Storms form at the west edge of the range while it rains and drift east; the maps are filled anew.
    private static void simulate(ClientLevel level, BlockPos radar) {
        REFLECTIVITY_MAP.clear();
        VELOCITY_MAP.clear();
        // Without rain, every storm is dropped and both maps stay empty.
        if (!level.isRaining()) { STORMS.clear(); return; }

        // A storm is added at once when none exist, and otherwise with a 1 in 1200 chance per
        // tick, up to three storms. It starts 2048 blocks west of the radar at a random z within
        // ±2048, with a peak between 0.6 and 0.9.
        if (STORMS.isEmpty() || (STORMS.size() < MAX_STORMS && level.random.nextInt(1200) == 0)) {
            float z = radar.getZ() + (level.random.nextFloat() * 2 - 1) * RADAR_SIM_SIZE;
            STORMS.add(new Storm(radar.getX() - RADAR_SIM_SIZE, z, 0.6f + 0.3f * level.random.nextFloat(), level.random.nextFloat()));
        }
        for (Storm storm : STORMS) {
            // Storms move one block east per tick, so one crosses the 4096-block range in about
            // 4096 ticks.
            storm.x += STORM_SPEED;
            // m/s at the vortex core: too weak for a warning in plain rain, tornadic while it thunders
            storm.rotation = level.isThundering() ? 40.0f + 40.0f * storm.strength : 10.0f;
        }
        // The test is strict, so a new storm exactly 2048 blocks west survives; it is removed once
        // it passes 2048 blocks east.
        STORMS.removeIf(s -> Math.abs(s.x - radar.getX()) > RADAR_SIM_SIZE || Math.abs(s.z - radar.getZ()) > RADAR_SIM_SIZE);

        // The grid is 129 by 129 cells with a step of 32 blocks, covering ±2048 blocks around the
        // radar.
        int res = RADAR_RESOLUTION, grid = res * 2 + 1;
        float step = RADAR_SIM_SIZE / res;
        for (int x = -res; x <= res; x++) {
            for (int z = -res; z <= res; z++) {
                float rx = x * step, rz = z * step, range = (float) Math.hypot(rx, rz);
                float ref = 0, vel = 0;
                for (Storm storm : STORMS) {
                    float dx = radar.getX() + rx - storm.x, dz = radar.getZ() + rz - storm.z;
                    float r = (float) Math.hypot(dx, dz);
                    // This is a Gaussian falloff: at r = 300 a storm adds peak/e, about 0.37 ×
                    // peak. Overlapping storms add up before the cap of 1.
                    ref += storm.peak * (float) Math.exp(-(r * r) / (CORE_RADIUS * CORE_RADIUS));
                    // These cases skip the storm's own centre and the radar's cell, where the
                    // division below would be by zero.
                    if (r == 0 || range == 0) continue;
                    // Rankine vortex with a core of one grid step, its wind (-dz, dx) / r projected on the line from the radar
                    float wind = storm.rotation * (r < step ? r / step : step / r);
                    // The fraction is the cosine between the tangential wind and the radar ray, so
                    // a positive value means away from the radar. For example, two steps (64
                    // blocks) out, the wind is rotation / 2.
                    vel += wind * (-dz * rx + dx * rz) / (r * range);
                }
                // Cells with summed reflectivity below 0.02 are left out of both maps.
                if (ref < 0.02f) continue;
                // Adding res + 1 moves x and z into 1..129, packed as column + row × 129; for
                // example, x = z = -64 gives 1 + 129 = 130.
                long id = (x + res + 1) + ((long) (z + res + 1) * grid);
                REFLECTIVITY_MAP.put(id, Math.min(1.0f, ref));
                VELOCITY_MAP.put(id, vel);
            }
        }
    }

    /**
     * Position and rotation are rewritten each tick. The peak scales reflectivity, and strength
     * sets the thunder rotation, 40 to 80.
     */
    static class Storm {
        float x, z, rotation;
        final float peak, strength;

        Storm(float x, float z, float peak, float strength) { this.x = x; this.z = z; this.peak = peak; this.strength = strength; }
    }
}
