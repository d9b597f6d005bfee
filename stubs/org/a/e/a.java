// Stand-in for the game engine (not the real engine): a layer filled with a colour (not drawn).
package org.a.e;

import org.a.m.j;

public class a extends b {
    private final j color;

    public a(j rgba) { color = rgba; }
}
