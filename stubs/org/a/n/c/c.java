// Stand-in for the game engine (not the real engine): a simple object pool.
package org.a.n.c;

import java.util.ArrayList;
import java.util.function.Supplier;

public class c<T> {
    private final ArrayList<T> free = new ArrayList<>();
    private final Supplier<T> factory;

    public c(Supplier<T> factory) { this.factory = factory; }

    public synchronized T get() {
        return free.isEmpty() ? factory.get() : free.remove(free.size() - 1);
    }

    public synchronized void free(T object) {
        if (object != null) free.add(object);
    }
}
