// Stand-in for the game engine (not the real engine): a rectangle, origin at the bottom-left.
package org.a.m;

public class d {
    public final float x, y, w, h;

    private d(float x, float y, float w, float h) { this.x = x; this.y = y; this.w = w; this.h = h; }

    public static d make(float x, float y, float w, float h) { return new d(x, y, w, h); }

    public static boolean containsPoint(d r, c p) {
        return p.a >= r.x && p.a <= r.x + r.w && p.b_3 >= r.y && p.b_3 <= r.y + r.h;
    }

    public static boolean intersects(d r, d s) {
        return !(r.x + r.w < s.x || s.x + s.w < r.x || r.y + r.h < s.y || s.y + s.h < r.y);
    }
}
