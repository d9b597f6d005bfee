// Stand-in for the game engine (not the real engine): angle conversions.
package org.a.b;

public class b {
    public static float CC_DEGREES_TO_RADIANS(float degrees) { return (float) Math.toRadians(degrees); }

    public static float CC_RADIANS_TO_DEGREES(float radians) { return (float) Math.toDegrees(radians); }
}
