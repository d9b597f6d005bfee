// Stand-in for the game engine (not the real engine): math helpers.
package org.a.n.b;

import java.util.Random;

public class a {
    private static final Random RANDOM = new Random();

    public static float random(float lo, float hi) { return lo + RANDOM.nextFloat() * (hi - lo); }

    /** Inclusive of both ends. */
    public static int random(int lo, int hi) { return hi <= lo ? lo : lo + RANDOM.nextInt(hi - lo + 1); }

    public static float abs(float v) { return Math.abs(v); }

    public static float sqrt(float v) { return (float) Math.sqrt(v); }

    public static float sin(float radians) { return (float) Math.sin(radians); }

    public static float cos(float radians) { return (float) Math.cos(radians); }

    public static float atan2(float y, float x) { return (float) Math.atan2(y, x); }
}
