// Stand-in for the game engine (not the real engine): waits (delay).
package org.a.a.e;

public class c extends d {
    private c(float seconds) { super(seconds); }

    public static c action(float seconds) { return new c(seconds); }
}
