// Stand-in for the game engine (not the real engine): a LIFO stack.
package org.engine.util.collection;

import java.util.ArrayList;

public class ObjectStack<T> {
    private final ArrayList<T> items = new ArrayList<>();

    public void push(T object) { items.add(object); }

    /** Returns null when empty. */
    public T pop() { return items.isEmpty() ? null : items.remove(items.size() - 1); }
}
