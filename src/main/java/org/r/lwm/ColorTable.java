package org.r.lwm;

// The radar's colour themes: index 0 Smooth Linear gradients, 1 Classic Discrete steps.
public class ColorTable {
    public static class Theme {
        public final String name;
        Theme(String name) { this.name = name; }
    }

    public static final Theme[] REFLECTIVITY_THEMES = { new Theme("Smooth Linear"), new Theme("Classic Discrete") };
    public static final String[] VELOCITY_THEME_NAMES = { "Smooth Linear", "Classic Discrete" };

    // dBZ, red, green, blue
    private static final float[][] REFLECTIVITY_STOPS = {
        {5, 0.4f, 0.7f, 1.0f},     // light blue
        {15, 0.0f, 0.3f, 1.0f},    // blue
        {20, 0.0f, 0.9f, 0.0f},    // green
        {30, 0.0f, 0.55f, 0.0f},   // dark green
        {35, 1.0f, 1.0f, 0.0f},    // yellow
        {40, 1.0f, 0.55f, 0.0f},   // orange
        {50, 1.0f, 0.0f, 0.0f},    // red
        {60, 1.0f, 0.0f, 1.0f},    // magenta
        {70, 0.9f, 0.8f, 1.0f},    // white-purple: hail
    };
    private static final int VELOCITY_STEPS = 6;

    public static float[] getReflectivityColor(int theme, float dbz) {
        if (dbz < REFLECTIVITY_STOPS[0][0]) return null;
        int i = 0;
        while (i + 1 < REFLECTIVITY_STOPS.length && REFLECTIVITY_STOPS[i + 1][0] <= dbz) i++;
        float[] low = REFLECTIVITY_STOPS[i];
        if (theme != 0 || i + 1 == REFLECTIVITY_STOPS.length) return new float[]{low[1], low[2], low[3]};
        float[] high = REFLECTIVITY_STOPS[i + 1];
        float t = (dbz - low[0]) / (high[0] - low[0]);
        return new float[]{low[1] + (high[1] - low[1]) * t, low[2] + (high[2] - low[2]) * t, low[3] + (high[3] - low[3]) * t};
    }

    // norm -1..1: toward the radar green, away red, grey near 0, brighter with its size.
    public static float[] getVelocityColor(int theme, float norm) {
        float strength = Math.abs(norm);
        if (theme != 0) strength = Math.round(strength * VELOCITY_STEPS) / (float) VELOCITY_STEPS;
        float bright = 0.35f + 0.65f * strength, dim = 0.35f * (1 - strength);
        return norm < 0 ? new float[]{dim, bright, dim} : new float[]{bright, dim, dim};
    }
}
