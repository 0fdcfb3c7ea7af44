/*
 * Draws a pannable, zoomable weather-radar screen with several layers: a terrain map built from
 * loaded chunks, and reflectivity or velocity cells read from TornadoTrackerEvent's maps. On top
 * of those it draws a rotating sweep, warning polygons, a tornado log and a color legend. tick
 * fills the static chunk color cache in batches, and render copies that cache into a 256x256
 * dynamic texture every third frame. render then draws the radar cells in world units under a pose
 * scaled by zoom and shifted by pan. While drawing, it groups cells with strong side-to-side
 * velocity shear into storm cells, matches them to lasting warnings by distance, and logs them as
 * tornadoes at 75 mph or more. The static cache, warnings, log and theme settings outlive any one
 * screen instance.
 */
package org.r.lwm;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;

import org.joml.Matrix4f;

public class TornadoTrackerScreen extends Screen {

    /**
     * Terrain colors keyed by ChunkPos.asLong. Each array holds 256 packed pixels for one chunk,
     * indexed as localX + localZ * 16. Being static, it survives reopening the screen and is only
     * emptied by the Refresh Terrain button.
     */
    public static final Map<Long, int[]> CHUNK_CACHE = new HashMap<>();
    /**
     * Warnings that persist between frames; render matches each frame's storm cells against this
     * list by distance and adds, updates or removes entries.
     */
    public static final List<WarningData> ACTIVE_WARNINGS = new ArrayList<>();
    /**
     * Every tornado ever logged, in order of first detection. Entries stay linked to their warning
     * so later frames can raise their EF and wind values.
     */
    public static final List<TornadoLogEntry> TORNADO_LOG = new ArrayList<>();

    public static int reflectivityTheme = 0;
    public static int velocityTheme = 0;
    public static boolean showWarnings = true;
    public static boolean showLog = true;

    /**
     * Pan offsets are in world units, not pixels, because render applies them after scaling by
     * zoom.
     */
    private double panX = 0;
    private double panY = 0;
    /**
     * Screen pixels per world unit; 0.05 means one pixel spans 20 blocks. mouseScrolled keeps it
     * between 0.005 and 10.
     */
    private double zoom = 0.05;
    private boolean isVelocityMode = false;

    // DYNAMIC TEXTURE FOR MAP
    private DynamicTexture mapTex;
    private ResourceLocation mapRes;
    /**
     * Counts render calls so the map texture is rebuilt only every third frame.
     */
    private int mapUpdateTimer = 0;

    /**
     * Number of completed sweep cycles, counted by render whenever sweep progress wraps back
     * toward zero.
     */
    private int scansCompleted = 0;
    private float lastSweepProgress = 0;

    public TornadoTrackerScreen() {
        super(Component.literal("Weather Radar"));

        // Initialize Dynamic Texture (256x256)
        this.mapTex = new DynamicTexture(256, 256, false);
        // Registers the texture under a fixed name; blit in render draws through the returned
        // location, and onClose releases it.
        this.mapRes = Minecraft.getInstance().getTextureManager().register("radar_map", mapTex);
    }

    public static void open(Player player) {
        Minecraft.getInstance().setScreen(new TornadoTrackerScreen());
    }

    @Override
    protected void init() {
        super.init();
        // Passes this screen to the settings screen, presumably so it can return here.
        addRenderableWidget(new CleanButton(10, 25, 120, 20, Component.literal("Settings"), () -> Minecraft.getInstance().setScreen(new RadarSettingsScreen(this))));

        // Toggling rebuilds all widgets so the button labels show the new ON/OFF state.
        addRenderableWidget(new CleanButton(10, 50, 120, 20, Component.literal("Warnings: " + (showWarnings ? "ON" : "OFF")), () -> {
            showWarnings = !showWarnings;
            this.clearWidgets();
            this.init();
        }));

        addRenderableWidget(new CleanButton(10, 75, 120, 20, Component.literal("Log: " + (showLog ? "ON" : "OFF")), () -> {
            showLog = !showLog;
            this.clearWidgets();
            this.init();
        }));

        addRenderableWidget(new CleanButton(10, 100, 120, 20, Component.literal("Clear Warnings"), () -> ACTIVE_WARNINGS.clear()));
        addRenderableWidget(new CleanButton(10, 125, 120, 20, Component.literal("Clear Logs"), () -> TORNADO_LOG.clear()));
        // Clearing the cache makes tick rescan every nearby chunk, up to 64 per tick.
        addRenderableWidget(new CleanButton(10, 150, 120, 20, Component.literal("Refresh Terrain"), () -> { CHUNK_CACHE.clear(); scansCompleted = 0; }));
    }

    /**
     * Keeps the game running while the screen is open, so tick keeps filling the chunk cache.
     */
    @Override
    public boolean isPauseScreen() { return false; }

    @Override
    public void tick() {
        super.tick();
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;

        // Centers the terrain scan on the linked radar when one exists, and otherwise on the
        // player.
        BlockPos center = (TornadoTrackerEvent.LINKED_RADAR != null) ? TornadoTrackerEvent.LINKED_RADAR : mc.player.blockPosition();
        int rCX = center.getX() >> 4;
        int rCZ = center.getZ() >> 4;
        int loaded = 0;

        // Scans a 65x65 chunk square around the center, from -32 to +32 chunks on each axis.
        // Chunks already cached, or not loaded on the client, are skipped.
        for (int cx = rCX - 32; cx <= rCX + 32; cx++) {
            for (int cz = rCZ - 32; cz <= rCZ + 32; cz++) {
                // Caps work at 64 new chunks per tick. The check runs before each chunk, so the
                // call returns right after the 64th is cached, and the rest wait for later ticks.
                if (loaded >= 64) return;
                long key = ChunkPos.asLong(cx, cz);
                if (!CHUNK_CACHE.containsKey(key) && mc.level.getChunkSource().hasChunk(cx, cz)) {
                    int[] colors = new int[256];
                    for (int i = 0; i < 256; i++) {
                        // Walks the chunk row by row: i = 17, for example, gives local x 1 and z
                        // 1.
                        int bx = (cx << 4) + (i % 16), bz = (cz << 4) + (i / 16);
                        BlockPos pos = new BlockPos(bx, 0, bz);
                        // Samples the block just under the MOTION_BLOCKING heightmap top, so the
                        // map shows the highest solid surface block's map color.
                        BlockPos top = mc.level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, pos);
                        int col = mc.level.getBlockState(top.below()).getMapColor(mc.level, top.below()).col;
                        // Darkens each channel to a quarter of its value, so a red channel of 200
                        // becomes 50, keeping the terrain dim behind radar colors.
                        int r = (int)(((col >> 16) & 0xFF) * 0.25F);
                        int g = (int)(((col >> 8) & 0xFF) * 0.25F);
                        int b = (int)(((col) & 0xFF) * 0.25F);
                        // Packs opaque alpha in the high byte, then blue, green and red in the low
                        // byte. updateMapTexture copies these ints straight into the NativeImage
                        // with setPixelRGBA.
                        colors[i] = 0xFF000000 | (b << 16) | (g << 8) | r;
                    }
                    CHUNK_CACHE.put(key, colors);
                    loaded++;
                }
            }
        }
    }

    /**
     * Rebuilds every texture pixel by mapping it back to a world block and looking up that block's
     * cached color. Pixel 128 is the view center and each pixel step is 1 / zoom blocks. For
     * example, at zoom 0.05 with no pan, x = 138 maps to viewX + 200. Chunks missing from the
     * cache are painted dark gray.
     */
    private void updateMapTexture(double viewX, double viewZ) {
        NativeImage pixels = mapTex.getPixels();
        if (pixels == null) return;

        for (int x = 0; x < 256; x++) {
            for (int z = 0; z < 256; z++) {
                int wx = (int)((viewX + (x - 128) / zoom) - panX);
                int wz = (int)((viewZ + (z - 128) / zoom) - panY);
                int[] c = CHUNK_CACHE.get(ChunkPos.asLong(wx >> 4, wz >> 4));
                // The index uses the same localX + localZ * 16 layout that tick writes.
                pixels.setPixelRGBA(x, z, c != null ? c[(wx & 15) + (wz & 15) * 16] : 0xFF101010);
            }
        }
        // Pushes the edited pixels to the GPU; without it the blit would keep showing the old map.
        mapTex.upload();
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float pt) {
        // Intentionally empty; the background is filled in render()
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float pt) {
        // The 256-pixel map is centered on screen: x0 and y0 are its top-left corner.
        int cx = this.width / 2, cy = this.height / 2, size = 256, x0 = cx - size / 2, y0 = cy - size / 2;
        g.fill(0, 0, this.width, this.height, 0xFF101010);

        long systemTime = Util.getMillis();
        // animTime cycles from 0 to 1 each second, so pulse rises and falls once per second; it
        // drives the blinking labels and warning alpha.
        float animTime = (systemTime % 1000) / 1000.0f;
        float pulse = (float) Math.abs(Math.sin(animTime * Math.PI));

        // SWEEP TIMING
        float sweepProgress = (systemTime % 6000) / 6000.0f;
        float timeUntilNextScan = 6.0f - (sweepProgress * 6.0f);

        // Without a linked radar, only a pulsing NO SIGNAL label and the widgets are drawn. The
        // map, radar layers, log, legend and status text are all skipped.
        if (TornadoTrackerEvent.LINKED_RADAR == null) {
            int alpha = (int)(155 + 100 * pulse);
            g.drawCenteredString(this.font, "§cNO SIGNAL", cx, cy, (alpha << 24) | 0xFF0000);
            super.render(g, mouseX, mouseY, pt);
            return;
        }

        // Progress falling below the last frame's value means the 6 s cycle wrapped, so one more
        // scan is counted.
        if (sweepProgress < lastSweepProgress) scansCompleted++;
        lastSweepProgress = sweepProgress;

        double viewX = TornadoTrackerEvent.LINKED_RADAR.getX();
        double viewZ = TornadoTrackerEvent.LINKED_RADAR.getZ();

        // The timer passes 2 on every third call, and only those frames rebuild and upload the
        // 256x256 texture.
        if (++mapUpdateTimer > 2) { updateMapTexture(viewX, viewZ); mapUpdateTimer = 0; }
        g.blit(mapRes, x0, y0, 0, 0, size, size);

        // From here on, vertices are in world units relative to the radar: translate to the screen
        // center, scale by zoom, then shift by pan. The tooltip code inverts this same chain.
        g.pose().pushPose();
        g.pose().translate(cx, cy, 0);
        g.pose().scale((float)zoom, (float)zoom, 1.0f);
        g.pose().translate(panX, panY, 0);

        RenderSystem.enableBlend();
        RenderSystem.setShader(GameRenderer::getPositionColorShader);

        Map<Long, Float> velMap = TornadoTrackerEvent.VELOCITY_MAP;
        Map<Long, Float> refMap = TornadoTrackerEvent.REFLECTIVITY_MAP;

        if (refMap != null && !refMap.isEmpty()) {
            List<StormCell> activeCells = new ArrayList<>();
            Tesselator tess = Tesselator.getInstance();
            BufferBuilder buffer = tess.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
            Matrix4f matrix = g.pose().last().pose();

            // Four fully transparent vertices at the origin make up one invisible quad. This keeps
            // the buffer from being empty when buildOrThrow runs, even if every cell is skipped.
            buffer.addVertex(matrix, 0, 0, 0).setColor(0, 0, 0, 0);
            buffer.addVertex(matrix, 0, 0, 0).setColor(0, 0, 0, 0);
            buffer.addVertex(matrix, 0, 0, 0).setColor(0, 0, 0, 0);
            buffer.addVertex(matrix, 0, 0, 0).setColor(0, 0, 0, 0);

            // step is the world size of one grid cell, and the grid runs from -res to +res on each
            // axis, so grid cells per row equals res * 2 + 1.
            int res = TornadoTrackerEvent.RADAR_RESOLUTION;
            float step = TornadoTrackerEvent.RADAR_SIM_SIZE / res;
            int grid = res * 2 + 1;

            for (int x = -res; x <= res; x++) {
                for (int z = -res; z <= res; z++) {
                    // Map keys are offset by res + 1 on each axis and laid out row by row. With
                    // res = 2 the grid is 5 wide, and cell (-2, -2) becomes 1 + 1 * 5 = 6.
                    long id = (x + res + 1) + ((long)(z + res + 1) * grid);
                    Float ref = refMap.get(id);
                    if (ref == null) continue;

                    Float vel = (velMap != null) ? velMap.get(id) : null;

                    // Tornado detection using horizontal velocity shear
                    if (vel != null && x > -res && x < res) {
                        Float left = velMap.get(id - 1);
                        Float right = velMap.get(id + 1);
                        if (left != null && right != null) {
                            float shear = Math.abs(left - right);
                            // Half the shear is treated as rotation speed, converted from m/s to
                            // mph by 2.23694 and scaled by 1.5. Neighbour speeds of +20 and -20
                            // give shear 40, so 20 m/s becomes 44.7 mph and then about 67 mph,
                            // which passes the 58 mph threshold.
                            float windSpeedMph = (shear / 2.0f) * 2.23694f * 1.5f;

                            if (windSpeedMph > 58.0f && ref > 0.45f) {
                                float px = x * step;
                                float pz = z * step;
                                StormCell closest = null;
                                float minDist = Float.MAX_VALUE;
                                // Each qualifying point joins the storm cell whose bounding-box
                                // center is nearest, if that center is within 90 world units;
                                // otherwise the point starts a new cell.
                                for(StormCell cell : activeCells) {
                                    float dist = getDistance(cell.getCenterX(), cell.getCenterZ(), px, pz);
                                    if (dist < 90.0f && dist < minDist) { minDist = dist; closest = cell; }
                                }
                                if (closest != null) closest.add(px, pz, windSpeedMph);
                                else { StormCell newCell = new StormCell(); newCell.add(px, pz, windSpeedMph); activeCells.add(newCell); }
                            }
                        }
                    }

                    // Rendering Logic
                    Float val = isVelocityMode ? vel : ref;
                    if (val == null) continue;

                    float[] colorData;

                    if (isVelocityMode) {
                        // Velocity is smoothed over the 3x3 neighbourhood. The center counts 2.5
                        // times, and neighbours only count when their reflectivity exceeds 0.05. A
                        // center of 10 with one usable neighbour of 20 averages (25 + 20) / 3.5,
                        // about 12.9.
                        float sum = 0, wSum = 0;
                        for (int dx = -1; dx <= 1; dx++) {
                            for (int dz = -1; dz <= 1; dz++) {
                                long nid = (x + dx + res + 1) + ((long)(z + dz + res + 1) * grid);
                                Float nv = velMap.get(nid);
                                Float nr = refMap.get(nid);
                                if (nv != null && nr != null && nr > 0.05f) {
                                    float w = (dx == 0 && dz == 0) ? 2.5f : 1.0f;
                                    sum += nv * w; wSum += w;
                                }
                            }
                        }
                        if (wSum > 0) val = sum / wSum;
                        // Velocities are clamped to ±25 m/s and mapped onto -1..1 for the color
                        // table.
                        float norm = Math.max(-1.0f, Math.min(1.0f, val / 25.0f));
                        colorData = ColorTable.getVelocityColor(velocityTheme, norm);
                    } else {
                        // Reflectivity values are scaled by 75 to dBZ, so 0.6 becomes 45 dBZ.
                        float dbz = val * 75.0f;
                        colorData = ColorTable.getReflectivityColor(reflectivityTheme, dbz);
                    }

                    if (colorData != null) {
                        float r = colorData[0], gCol = colorData[1], b = colorData[2];
                        // Colors with only three entries get a default alpha of 0.85.
                        float a = colorData.length > 3 ? colorData[3] : 0.85f;

                        if (isVelocityMode) {
                            // Velocity colors fade out where reflectivity is weak. A reflectivity
                            // of 0.1 halves the alpha, and at 0.055 the alpha drops to about 0.04,
                            // so the cell is not drawn.
                            float mask = Math.max(0, Math.min(1, (ref - 0.05f) * 10.0f));
                            a *= mask;
                            if (a < 0.05f) continue;
                        }

                        float sx = x * step, sz = z * step;
                        // The world z coordinate is used as the screen y axis, so north-south maps
                        // to up-down.
                        buffer.addVertex(matrix, sx, sz, 0).setColor(r, gCol, b, a);
                        buffer.addVertex(matrix, sx, sz + step, 0).setColor(r, gCol, b, a);
                        buffer.addVertex(matrix, sx + step, sz + step, 0).setColor(r, gCol, b, a);
                        buffer.addVertex(matrix, sx + step, sz, 0).setColor(r, gCol, b, a);
                    }
                }
            }

            BufferUploader.drawWithShader(buffer.buildOrThrow());

            // === SWEEP RENDERING ===
            float angleRad = sweepProgress * (float)Math.PI * 2.0f;
            // The sweep reaches twice the grid's half-width, so it always overshoots the outer
            // cells.
            float sweepRadius = (res * step) * 2.0f;

            float endX1 = (float)Math.cos(angleRad) * sweepRadius;
            float endZ1 = (float)Math.sin(angleRad) * sweepRadius;
            // The wedge trails the leading edge by 0.20 radians, about 11.5 degrees.
            float endX2 = (float)Math.cos(angleRad - 0.20f) * sweepRadius;
            float endZ2 = (float)Math.sin(angleRad - 0.20f) * sweepRadius;

            // Draw the triangle sweep
            BufferBuilder sweep = tess.begin(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.POSITION_COLOR);
            // Green in Reflectivity, Cyan in Velocity
            float sweepR = 0.0f;
            float sweepG = isVelocityMode ? 0.8f : 1.0f;
            float sweepB = isVelocityMode ? 1.0f : 0.0f;

            // The center vertex is at 0.2 alpha and the outer edge at zero, so the wedge fades
            // outward.
            sweep.addVertex(matrix, 0, 0, 0).setColor(sweepR, sweepG, sweepB, 0.2f);
            sweep.addVertex(matrix, endX1, endZ1, 0).setColor(sweepR, sweepG, sweepB, 0.0f);
            sweep.addVertex(matrix, endX2, endZ2, 0).setColor(sweepR, sweepG, sweepB, 0.0f);

            BufferUploader.drawWithShader(sweep.buildOrThrow());

            // Flags are cleared first so only warnings matched, or created, during this frame end
            // up flagged active.
            for (WarningData warning : ACTIVE_WARNINGS) warning.isActiveThisTick = false;
            for (StormCell cell : activeCells) {
                // Cells from 75 mph up count as tornadoes; weaker qualifying cells become storm
                // warnings.
                boolean isTornado = cell.maxWindSpeed >= 75.0f;
                boolean matched = false;
                for (WarningData warning : ACTIVE_WARNINGS) {
                    // Warnings idle for more than 20 ticks can no longer capture cells. Each cell
                    // updates at most one warning: the first one in list order whose center is
                    // within 150 units.
                    if (warning.idleTicks > 20) continue;
                    if (getDistance(warning.centerX, warning.centerZ, cell.getCenterX(), cell.getCenterZ()) < 150.0f) {
                        matched = true; warning.idleTicks = 0; warning.isActiveThisTick = true;
                        warning.updatePosition(cell.minX, cell.minZ, cell.maxX, cell.maxZ, cell.maxWindSpeed, isTornado);
                        // Creates the log entry the first time a matched warning turns tornadic.
                        // It starts at EF0 and 0 mph, and the block below raises both from this
                        // cell at once.
                        if (isTornado && warning.logEntry == null) TORNADO_LOG.add(warning.logEntry = new TornadoLogEntry(LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")), 0, 0, (int)cell.getCenterX(), (int)cell.getCenterZ()));
                        if (isTornado && warning.logEntry != null) {
                            int ef = getEFRating(cell.maxWindSpeed);
                            // Log values only ever grow: a cell at 120 mph lifts an EF1 entry to
                            // EF2.
                            if (ef > warning.logEntry.maxEF) warning.logEntry.maxEF = ef;
                            if (cell.maxWindSpeed > warning.logEntry.maxWindSpeed) warning.logEntry.maxWindSpeed = (int)cell.maxWindSpeed;
                        }
                        break;
                    }
                }
                if (!matched) {
                    WarningData newWarning = new WarningData(cell.minX, cell.minZ, cell.maxX, cell.maxZ, cell.maxWindSpeed, isTornado);
                    newWarning.isActiveThisTick = true;
                    ACTIVE_WARNINGS.add(newWarning);
                    if (isTornado) {
                        int ef = getEFRating(cell.maxWindSpeed);
                        String timeString = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"));
                        newWarning.logEntry = new TornadoLogEntry(timeString, ef, (int)cell.maxWindSpeed, (int)cell.getCenterX(), (int)cell.getCenterZ());
                        TORNADO_LOG.add(newWarning.logEntry);
                    }
                }
            }

            // Warnings idle for more than 30 ticks are dropped from the list.
            ACTIVE_WARNINGS.removeIf(w -> w.idleTicks > 30);

            if (showWarnings && !ACTIVE_WARNINGS.isEmpty()) {
                RenderSystem.setShader(GameRenderer::getPositionColorShader);
                for (WarningData w : ACTIVE_WARNINGS) {
                    // Padding is at least 250 world units and grows when zoomed out, to keep a
                    // minimum screen size. At zoom 0.05, 20 / 0.05 gives a pad of 400 and an
                    // extension of 800.
                    float pad = Math.max(250f, 20f / (float)zoom);
                    float extX = Math.max(500f, 40f / (float)zoom);
                    float extZ = -extX;

                    // The polygon is the padded storm box with its right edge pushed +extX along x
                    // and -extX along z, forming a slanted parallelogram. These points are also
                    // what containsPoint tests for the tooltip, so they must be set before the
                    // tooltip check.
                    w.polyPoints[0] = new float[]{w.minX - pad, w.maxZ + pad};
                    w.polyPoints[1] = new float[]{w.minX - pad, w.minZ - pad};
                    w.polyPoints[2] = new float[]{w.maxX + pad + extX, w.minZ - pad + extZ};
                    w.polyPoints[3] = new float[]{w.maxX + pad + extX, w.maxZ + pad + extZ};

                    // --- WARNING COLORS: Red (Tornado) or Yellow (Storm) ---
                    float rCol = 1.0f;
                    float gCol = w.isTornado ? 0.0f : 1.0f;
                    float bCol = 0.0f;
                    float aCol = 0.35f + (0.15f * pulse);

                    // A four-vertex triangle fan fills the quad as two triangles.
                    BufferBuilder polyFill = tess.begin(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.POSITION_COLOR);
                    polyFill.addVertex(matrix, w.polyPoints[0][0], w.polyPoints[0][1], 0).setColor(rCol, gCol, bCol, aCol);
                    polyFill.addVertex(matrix, w.polyPoints[1][0], w.polyPoints[1][1], 0).setColor(rCol, gCol, bCol, aCol);
                    polyFill.addVertex(matrix, w.polyPoints[2][0], w.polyPoints[2][1], 0).setColor(rCol, gCol, bCol, aCol);
                    polyFill.addVertex(matrix, w.polyPoints[3][0], w.polyPoints[3][1], 0).setColor(rCol, gCol, bCol, aCol);
                    BufferUploader.drawWithShader(polyFill.buildOrThrow());

                    RenderSystem.lineWidth(3.0f);
                    BufferBuilder polyOutline = tess.begin(VertexFormat.Mode.DEBUG_LINE_STRIP, DefaultVertexFormat.POSITION_COLOR);
                    polyOutline.addVertex(matrix, w.polyPoints[0][0], w.polyPoints[0][1], 0).setColor(rCol, gCol, bCol, 1.0f);
                    polyOutline.addVertex(matrix, w.polyPoints[1][0], w.polyPoints[1][1], 0).setColor(rCol, gCol, bCol, 1.0f);
                    polyOutline.addVertex(matrix, w.polyPoints[2][0], w.polyPoints[2][1], 0).setColor(rCol, gCol, bCol, 1.0f);
                    polyOutline.addVertex(matrix, w.polyPoints[3][0], w.polyPoints[3][1], 0).setColor(rCol, gCol, bCol, 1.0f);
                    // Repeating the first vertex closes the outline strip.
                    polyOutline.addVertex(matrix, w.polyPoints[0][0], w.polyPoints[0][1], 0).setColor(rCol, gCol, bCol, 1.0f);

                    BufferUploader.drawWithShader(polyOutline.buildOrThrow());
                    // Line width is global render state, so it is reset to avoid thicker lines
                    // elsewhere.
                    RenderSystem.lineWidth(1.0f);
                }
            }
        }
        // Matches the pushPose above; everything after this is drawn in screen pixels.
        g.pose().popPose();

        if (showLog) {
            // The panel grows 12 pixels per log line plus room for the header.
            g.fill(this.width - 230, 10, this.width - 10, 15 + TORNADO_LOG.size() * 12 + 12, 0x88000000);
            g.drawString(this.font, "§eTornado Log:", this.width - 225, 15, 0xFFFFFF);
            for(int i = 0; i < TORNADO_LOG.size(); i++) {
                TornadoLogEntry entry = TORNADO_LOG.get(i);
                int color = getEFColorInt(entry.maxEF);
                String logText = String.format("%s - EF%d (%dmph) @ [%d, %d]", entry.time, entry.maxEF, entry.maxWindSpeed, entry.startX, entry.startZ);
                g.drawString(this.font, logText, this.width - 225, 30 + i * 12, color);
            }
        }

        drawColorLegend(g);

        // Tooltip for the first warning polygon under the mouse
        if (refMap != null && !refMap.isEmpty() && showWarnings && !ACTIVE_WARNINGS.isEmpty()) {
            // Inverts the pose chain (translate to center, scale, pan) to turn the mouse position
            // into world units, matching the warning polygon coordinates.
            float worldMouseX = (float) ((mouseX - cx) / zoom - panX);
            float worldMouseZ = (float) ((mouseY - cy) / zoom - panY);

            for (WarningData w : ACTIVE_WARNINGS) {
                // Only the first warning in list order that contains the mouse gets a tooltip.
                if (w.containsPoint(worldMouseX, worldMouseZ)) {
                    List<Component> tooltip = new ArrayList<>();
                    if (w.isTornado) {
                        tooltip.add(Component.literal("§cTORNADO WARNING"));
                        tooltip.add(Component.literal("Rating: §eEF" + getEFRating(w.maxWindSpeed)));
                        tooltip.add(Component.literal("Max Winds: §e" + (int)w.maxWindSpeed + " mph"));
                    } else {
                        tooltip.add(Component.literal("§eSEVERE THUNDERSTORM"));
                        tooltip.add(Component.literal("Max Winds: §e" + (int)w.maxWindSpeed + " mph"));
                    }
                    g.renderTooltip(this.font, tooltip, Optional.empty(), mouseX, mouseY);
                    break;
                }
            }
        }

        int liveAlpha = (int)(155 + 100 * pulse);
        g.drawString(this.font, "● LIVE", this.width - 45, 15, (liveAlpha << 24) | 0xFF0000);

        g.drawString(this.font, String.format("Next Scan: %.1fs", timeUntilNextScan), this.width - 110, this.height - 50, 0x55FF55);
        g.drawString(this.font, "Scans: " + scansCompleted, this.width - 110, this.height - 35, 0xCCCCCC);
        g.drawString(this.font, "Sweep: " + (int)(sweepProgress * 100) + "%", this.width - 110, this.height - 20, 0xCCCCCC);

        String titleStr = isVelocityMode ? "§bVELOCITY (m/s)" : "§eREFLECTIVITY (dBZ)";
        g.drawString(this.font, titleStr, 10, 10, 0xFFFFFF);

        super.render(g, mouseX, mouseY, pt);
    }

    /**
     * Draws a 200-pixel strip centered near the screen bottom, one pixel column at a time, using
     * the same color tables and active theme as the radar cells.
     */
    private void drawColorLegend(GuiGraphics g) {
        int legendWidth = 200;
        int legendHeight = 10;
        int startX = (this.width / 2) - (legendWidth / 2);
        int startY = this.height - 25;
        g.fill(startX - 2, startY - 12, startX + legendWidth + 2, startY + legendHeight + 2, 0xAA000000);

        if (isVelocityMode) {
            g.drawCenteredString(this.font, "-25m/s (Toward)     0     +25m/s (Away)", this.width / 2, startY - 10, 0xFFFFFF);
            for(int i = 0; i < legendWidth; i++) {
                // Columns span norm -1 up to just under +1, which matches the ±25 m/s clamp used
                // for cells.
                float norm = ((float)i / legendWidth) * 2.0f - 1.0f;
                float[] color = ColorTable.getVelocityColor(velocityTheme, norm);
                if(color != null) {
                    // Table colors are fractions from 0 to 1; each is scaled to 0-255 and packed
                    // as opaque RGB.
                    int rCol = (int)(color[0] * 255); int gCol = (int)(color[1] * 255); int bCol = (int)(color[2] * 255);
                    int hex = (rCol << 16) | (gCol << 8) | bCol;
                    g.fill(startX + i, startY, startX + i + 1, startY + legendHeight, 0xFF000000 | hex);
                }
            }
        } else {
            g.drawCenteredString(this.font, "Light Rain        Severe        Hail/TVS", this.width / 2, startY - 10, 0xFFFFFF);
            for(int i = 0; i < legendWidth; i++) {
                // Columns span 5 dBZ up to just under 75 dBZ; column 199 is about 74.65.
                float dbz = 5.0f + ((float)i / legendWidth) * 70.0f;
                float[] color = ColorTable.getReflectivityColor(reflectivityTheme, dbz);
                if(color != null) {
                    int rCol = (int)(color[0] * 255); int gCol = (int)(color[1] * 255); int bCol = (int)(color[2] * 255);
                    int hex = (rCol << 16) | (gCol << 8) | bCol;
                    g.fill(startX + i, startY, startX + i + 1, startY + legendHeight, 0xFF000000 | hex);
                }
            }
        }
    }

    /**
     * Maps mph to an EF number with inclusive lower bounds: 111 gives EF2, 110.9 gives EF1, and
     * anything below 86 gives EF0.
     */
    private int getEFRating(float windSpeedMph) {
        if(windSpeedMph >= 200) return 5;
        if(windSpeedMph >= 166) return 4;
        if(windSpeedMph >= 136) return 3;
        if(windSpeedMph >= 111) return 2;
        if(windSpeedMph >= 86)  return 1;
        return 0;
    }

    /**
     * Text colors for log lines by EF level; any other value falls back to white.
     */
    private int getEFColorInt(int ef) {
        switch(ef) {
            case 0: return 0x00FFFF; case 1: return 0x00FF00; case 2: return 0xFFFF00;
            case 3: return 0xFF8000; case 4: return 0xFF0000; case 5: return 0xFF00FF;
            default: return 0xFFFFFF;
        }
    }

    /**
     * Plain Euclidean distance in the x-z plane.
     */
    private float getDistance(float x1, float z1, float x2, float z2) {
        return (float) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(z1 - z2, 2));
    }

    /**
     * Drag distance is divided by zoom because pan is applied after scaling: at zoom 0.05, a
     * 10-pixel drag pans 200 world units.
     */
    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) { panX += dragX / zoom; panY += dragY / zoom; return true; }
    /**
     * Each scroll notch multiplies or divides zoom by 1.2; it is then clamped to 0.005-10.
     */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) { if (scrollY > 0) zoom *= 1.2; else if (scrollY < 0) zoom /= 1.2; zoom = Math.max(0.005, Math.min(zoom, 10)); return true; }
    /**
     * keyCode 86 is GLFW's V key, which flips between reflectivity and velocity views; other keys
     * go to the default handling.
     */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) { if (keyCode == 86) { isVelocityMode = !isVelocityMode; return true; } return super.keyPressed(keyCode, scanCode, modifiers); }
    /**
     * Releases the texture registered in the constructor before closing.
     */
    @Override
    public void onClose() { Minecraft.getInstance().getTextureManager().release(mapRes); super.onClose(); }

    /**
     * A storm cell groups grid points whose shear passed the detection thresholds during one
     * frame. It tracks their bounding box and strongest wind, and its center is the box midpoint,
     * not the mean of the points.
     */
    public static class StormCell {
        float minX = Float.MAX_VALUE, minZ = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxZ = -Float.MAX_VALUE;
        float maxWindSpeed = 0;
        List<float[]> points = new ArrayList<>();
        void add(float px, float pz, float windSpeed) {
            minX = Math.min(minX, px); minZ = Math.min(minZ, pz);
            maxX = Math.max(maxX, px); maxZ = Math.max(maxZ, pz);
            maxWindSpeed = Math.max(maxWindSpeed, windSpeed);
            points.add(new float[]{px, pz});
        }
        float getCenterX() { return (minX + maxX) / 2.0f; }
        float getCenterZ() { return (minZ + maxZ) / 2.0f; }
    }

    /**
     * A warning that lasts across frames. Each matched frame replaces its box and center, while
     * its wind only grows and its tornado flag, once set, stays true.
     */
    public static class WarningData {
        public float centerX, centerZ, minX, minZ, maxX, maxZ;
        public float maxWindSpeed;
        public boolean isTornado;

        /**
         * Matching resets this to zero. Above 20 the warning stops matching cells, and above 30
         * render removes it.
         */
        public int idleTicks = 0;
        public boolean isActiveThisTick = false;
        public TornadoLogEntry logEntry = null;
        /**
         * Corners of the warning polygon in world units, rewritten each frame by render while
         * warnings are shown. They start as all zeros, so containsPoint returns false until render
         * sets them.
         */
        public float[][] polyPoints = new float[4][2];

        public WarningData(float minX, float minZ, float maxX, float maxZ, float windSpeed, boolean isTornado) {
            updatePosition(minX, minZ, maxX, maxZ, windSpeed, isTornado);
        }

        public void updatePosition(float minX, float minZ, float maxX, float maxZ, float windSpeed, boolean isTornado) {
            this.minX = minX; this.minZ = minZ; this.maxX = maxX; this.maxZ = maxZ;
            this.centerX = (minX + maxX) / 2.0f;
            this.centerZ = (minZ + maxZ) / 2.0f;
            // The new wind is combined with the old maximum, so a weakening storm keeps its peak
            // rating.
            this.maxWindSpeed = Math.max(this.maxWindSpeed, windSpeed);
            if (isTornado) this.isTornado = true;
        }

        /**
         * Even-odd ray cast: each polygon edge (from vertex j to vertex i) that crosses the
         * horizontal line through z, to the right of x, flips the result. An odd count means
         * inside.
         */
        public boolean containsPoint(float x, float z) {
            boolean contains = false;
            for (int i = 0, j = 3; i < 4; j = i++) {
                if (((polyPoints[i][1] > z) != (polyPoints[j][1] > z)) &&
                        (x < (polyPoints[j][0] - polyPoints[i][0]) * (z - polyPoints[i][1]) / (polyPoints[j][1] - polyPoints[i][1]) + polyPoints[i][0])) {
                    contains = !contains;
                }
            }
            return contains;
        }
    }

    /**
     * A mutable log record. Time and start position are fixed at creation, while render raises
     * maxEF and maxWindSpeed as the linked warning strengthens.
     */
    public static class TornadoLogEntry {
        public String time;
        public int maxEF;
        public int maxWindSpeed;
        public int startX, startZ;

        public TornadoLogEntry(String time, int initialEF, int initialWind, int startX, int startZ) {
            this.time = time;
            this.maxEF = initialEF;
            this.maxWindSpeed = initialWind;
            this.startX = startX;
            this.startZ = startZ;
        }
    }
}
