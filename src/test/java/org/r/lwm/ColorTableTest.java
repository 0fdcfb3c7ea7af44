/*
 * Checks the 5 dBZ cutoff, Classic Discrete holding each stop's colour while Smooth Linear blends
 * toward the next, and velocity colours splitting by sign and rounding to sixths in Classic
 * Discrete.
 */
package org.r.lwm;

import static org.junit.jupiter.api.Assertions.*;
import static org.r.lwm.ColorTable.*;

import org.junit.jupiter.api.Test;

class ColorTableTest {
    private static final int SMOOTH = 0, DISCRETE = 1;

    @Test
    void reflectivityStopsAndVelocityRamp() {
        assertNull(getReflectivityColor(SMOOTH, 4.9f));
        assertNull(getReflectivityColor(DISCRETE, 4.9f));

        float[] red = getReflectivityColor(DISCRETE, 50), magenta = getReflectivityColor(DISCRETE, 60);
        assertArrayEquals(red, getReflectivityColor(SMOOTH, 50));
        assertArrayEquals(red, getReflectivityColor(DISCRETE, 55));
        // 55 dBZ is halfway between the 50 and 60 stops, so t is 0.5 and blue comes out 0.5,
        // between red's 0 and magenta's 1.
        float[] between = getReflectivityColor(SMOOTH, 55);
        assertNotEquals(red[2], between[2]);
        for (int i = 0; i < 3; i++) assertTrue(between[i] >= Math.min(red[i], magenta[i]) && between[i] <= Math.max(red[i], magenta[i]));
        assertArrayEquals(getReflectivityColor(DISCRETE, 70), getReflectivityColor(SMOOTH, 75));

        for (int theme : new int[]{SMOOTH, DISCRETE}) {
            float[] toward = getVelocityColor(theme, -0.8f), away = getVelocityColor(theme, 0.8f);
            assertTrue(toward[1] > toward[0] && away[0] > away[1]);
        }
        // Both 0.51 and 0.55 times 6 round to 3, so each gets strength 0.5.
        assertArrayEquals(getVelocityColor(DISCRETE, 0.51f), getVelocityColor(DISCRETE, 0.55f));
        assertNotEquals(getVelocityColor(SMOOTH, 0.51f)[0], getVelocityColor(SMOOTH, 0.55f)[0]);
    }
}
