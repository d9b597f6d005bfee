// Stand-in for the game engine (not the real engine): an RGBA colour, 0..255.
package org.a.m;

public class j {
    public final int red, green, blue, alpha;

    public j(int r, int g, int b, int a) { red = r; green = g; blue = b; alpha = a; }
}
