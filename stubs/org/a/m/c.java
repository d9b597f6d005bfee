// Stand-in for the game engine (not the real engine): a 2D point.
package org.a.m;

public class c {
    public float a;   // x
    public float b_3; // y

    private c(float x, float y) { a = x; b_3 = y; }

    public static c make(float x, float y) { return new c(x, y); }

    public static c ccp(float x, float y) { return new c(x, y); }

    public static c zero() { return new c(0, 0); }

    public static float ccpDistance(c p, c q) {
        float dx = q.a - p.a, dy = q.b_3 - p.b_3;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** Heading in degrees from "from" to "to": 0 = +y, clockwise positive (node rotation). */
    public static float ccpCalcRotate(c from, c to) {
        return (float) Math.toDegrees(Math.atan2(to.a - from.a, to.b_3 - from.b_3));
    }

    /** Rotates point counter-clockwise by radians around pivot. */
    public static c ccpRotateByAngle(c point, c pivot, float radians) {
        double cos = Math.cos(radians), sin = Math.sin(radians);
        float x = point.a - pivot.a, y = point.b_3 - pivot.b_3;
        return new c((float) (x * cos - y * sin) + pivot.a, (float) (x * sin + y * cos) + pivot.b_3);
    }
}
