// Stand-in for the game engine (not the real engine): the log level.
package org.a.b;

public class a {
    public static int a = 0;
}
