// Stand-in for the game engine (not the real engine): the scheduler and action manager.
// It keeps every node's named timers, per-frame callbacks and running actions; the director's
// frame loop calls tick(dt). Only nodes in the running tree are advanced.
package org.a.a;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.a.g.f;

public class b_2 {
    private static b_2 shared;

    private static final int UPDATE = 0, TIMER = 1, ACTION = 2;

    /** One timer, per-frame callback or running action of a node. */
    public static final class Item {
        final int kind;
        final f node;
        String selector;
        Method method;
        d_2 callback;
        org.a.a.a.a action;
        float interval, elapsed;
        int paused;
        boolean dead;

        Item(int kind, f node) { this.kind = kind; this.node = node; }
    }

    private final ArrayList<Item> items = new ArrayList<>();
    private final Set<Object> pausedTargets = Collections.newSetFromMap(new IdentityHashMap<>());

    public static b_2 sharedScheduler() {
        if (shared == null) shared = new b_2();
        return shared;
    }

    /** Pauses the target's timers and update callbacks (not its actions). */
    public void pause(Object target) { pausedTargets.add(target); }

    public void resume(Object target) { pausedTargets.remove(target); }

    // ---- used by the node and the director ----

    public void tick(float dt) {
        Item[] snapshot = items.toArray(new Item[0]);
        for (int kind = UPDATE; kind <= ACTION; kind++) {
            for (Item it : snapshot) {
                if (it.kind != kind || it.dead || it.paused > 0 || !it.node.isRunning()) continue;
                if (kind == UPDATE) {
                    if (!pausedTargets.contains(it.node)) it.callback.update(dt);
                } else if (kind == TIMER) {
                    if (pausedTargets.contains(it.node)) continue;
                    it.elapsed += dt;
                    if (it.elapsed >= it.interval) {
                        float t = it.elapsed;
                        it.elapsed = 0;
                        call(it.method, it.node, t);
                    }
                } else {
                    it.action.step(dt);
                    if (!it.dead && it.action.isDone()) {
                        remove(it);
                        it.action.stop();
                    }
                }
            }
        }
    }

    public void schedule(f node, String selector, float interval) {
        for (Item it : items) {
            if (it.kind == TIMER && it.node == node && it.selector.equals(selector)) {
                it.interval = interval;
                return;
            }
        }
        Item it = new Item(TIMER, node);
        it.selector = selector;
        it.method = find(node.getClass(), selector, float.class);
        it.interval = interval;
        items.add(it);
    }

    public void unschedule(f node, String selector) {
        for (Item it : new ArrayList<>(items)) {
            if (it.kind == TIMER && it.node == node && it.selector.equals(selector)) remove(it);
        }
    }

    public void schedule(f node, d_2 callback) {
        for (Item it : items) if (it.kind == UPDATE && it.node == node && it.callback == callback) return;
        Item it = new Item(UPDATE, node);
        it.callback = callback;
        items.add(it);
    }

    public void unschedule(f node, d_2 callback) {
        for (Item it : new ArrayList<>(items)) {
            if (it.kind == UPDATE && it.node == node && it.callback == callback) remove(it);
        }
    }

    /** Starts (or restarts from scratch) the action on the node. */
    public void runAction(f node, org.a.a.a.a action) {
        for (Item it : new ArrayList<>(items)) {
            if (it.kind == ACTION && it.node == node && it.action == action) {
                remove(it);
                action.stop();
            }
        }
        action.start(node);
        Item it = new Item(ACTION, node);
        it.action = action;
        items.add(it);
    }

    public void stopActions(f node) {
        for (Item it : new ArrayList<>(items)) {
            if (it.kind == ACTION && it.node == node && !it.dead) {
                remove(it);
                it.action.stop();
            }
        }
    }

    /** Drops everything of the node for good (cleanup). */
    public void cleanup(f node) {
        stopActions(node);
        for (Item it : new ArrayList<>(items)) if (it.node == node) remove(it);
        pausedTargets.remove(node);
    }

    /** Pauses what the given nodes have running now; returns it so that exactly that can be resumed. */
    public List<Item> pauseNodes(Collection<f> nodes) {
        Set<f> set = Collections.newSetFromMap(new IdentityHashMap<>());
        set.addAll(nodes);
        ArrayList<Item> paused = new ArrayList<>();
        for (Item it : items) {
            if (!it.dead && set.contains(it.node)) {
                it.paused++;
                paused.add(it);
            }
        }
        return paused;
    }

    public void resumeItems(List<Item> paused) {
        for (Item it : paused) if (it.paused > 0) it.paused--;
    }

    /** Forgets everything (director destroyed). */
    public void clear() {
        items.clear();
        pausedTargets.clear();
    }

    private void remove(Item it) {
        it.dead = true;
        items.remove(it);
    }

    // ---- reflection, shared with call-func actions and menu items ----

    public static Method find(Class<?> cls, String name, Class<?>... types) {
        try {
            Method m = cls.getMethod(name, types);
            m.setAccessible(true);
            return m;
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("no public method " + name + java.util.Arrays.toString(types)
                    + " on " + cls.getName(), e);
        }
    }

    /** Calls the method; an exception thrown by it is passed on unwrapped. */
    public static void call(Method m, Object target, Object... args) {
        try {
            m.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
