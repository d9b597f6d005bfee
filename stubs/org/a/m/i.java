// Stand-in for the game engine (not the real engine): an RGB colour, 0..255.
package org.a.m;

public class i {
    /** Predefined colours; the callers cannot tell their values, these are the stand-in's choice. */
    public static final i g = new i(0, 0, 0);
    public static final i a = new i(166, 166, 166);

    public final int red, green, blue;

    public i(int r, int g, int b) { red = r; green = g; blue = b; }

    public static i ccc3(int r, int g, int b) { return new i(r, g, b); }
}
