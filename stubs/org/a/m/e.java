// Stand-in for the game engine (not the real engine): a size.
package org.a.m;

public class e {
    public float a; // width
    public float b; // height

    public e(float width, float height) { a = width; b = height; }

    public float getWidth() { return a; }
}
