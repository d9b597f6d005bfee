// Stand-in for the game engine (not the real engine): the shared object pools.
package org.a.m.a;

public class c {
    private static c instance;
    private final org.a.n.c.c<org.a.m.c> points = new org.a.n.c.c<>(() -> org.a.m.c.make(0, 0));

    public static synchronized c getInstance() {
        if (instance == null) instance = new c();
        return instance;
    }

    public org.a.n.c.c<org.a.m.c> getCGPointPool() { return points; }
}
