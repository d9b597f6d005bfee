// Stand-in for the game engine (not the real engine): the scene-graph node.
// No rendering: the node only keeps its geometry, children, timers and actions.
package org.a.g;

import java.util.ArrayList;
import java.util.List;

import org.a.a.b_2;
import org.a.a.d_2;

public class f {
    f parent;
    /** Children in draw order: z, then insertion order. */
    final ArrayList<f> children = new ArrayList<>();
    int z;
    private boolean running;
    private boolean visible = true;
    private int tag = -1;
    private final org.a.m.c position = org.a.m.c.make(0, 0);
    private final org.a.m.c anchor = org.a.m.c.make(0, 0);
    private final org.a.m.e size = new org.a.m.e(0, 0);
    private float rotation, scaleX = 1, scaleY = 1;
    /** Layers and scenes are placed by their bottom-left corner whatever their anchor. */
    protected boolean ignoreAnchorForPosition;
    private final ArrayList<b_2.Item> pausedHere = new ArrayList<>();

    public f() {
    }

    public static f node() { return new f(); }

    // ---- size, anchor, position, rotation, scale ----

    public void setContentSize(float w, float h) {
        size.a = w;
        size.b = h;
    }

    public org.a.m.e getContentSizeRef() { return size; }

    public org.a.m.e getContentSize() { return new org.a.m.e(size.a, size.b); }

    public void setAnchorPoint(float ax, float ay) {
        anchor.a = ax;
        anchor.b_3 = ay;
    }

    public void setAnchorPoint(org.a.m.c p) { setAnchorPoint(p.a, p.b_3); }

    public org.a.m.c getAnchorPointRef() { return anchor; }

    public void setPosition(float x, float y) {
        position.a = x;
        position.b_3 = y;
    }

    public void setPosition(org.a.m.c p) { setPosition(p.a, p.b_3); }

    public org.a.m.c getPositionRef() { return position; }

    public org.a.m.c getPosition() { return org.a.m.c.make(position.a, position.b_3); }

    /** Degrees, clockwise positive. */
    public float getRotation() { return rotation; }

    public void setRotation(float degrees) { rotation = degrees; }

    public float getScale() { return scaleX; }

    public void setScale(float s) {
        scaleX = s;
        scaleY = s;
    }

    public void setScaleX(float s) { scaleX = s; }

    public void setScaleY(float s) { scaleY = s; }

    public float getScaleX() { return scaleX; }

    public float getScaleY() { return scaleY; }

    public boolean getVisible() { return visible; }

    public void setVisible(boolean v) { visible = v; }

    public int getTag() { return tag; }

    public void setTag(int t) { tag = t; }

    /** True while the node is in the running scene (between onEnter and onExit). */
    public boolean isRunning() { return running; }

    // ---- children ----

    public void addChild(f child) { addChild(child, child.z); }

    public void addChild(f child, int zOrder) {
        if (child.parent != null) throw new IllegalStateException("child already has a parent");
        child.z = zOrder;
        int at = children.size();
        while (at > 0 && children.get(at - 1).z > zOrder) at--;
        children.add(at, child);
        child.parent = this;
        if (running) child.onEnter();
    }

    public void removeChild(f child, boolean cleanup) {
        if (child == null || child.parent != this) return;
        if (child.running) child.onExit();
        if (cleanup) child.cleanupTree();
        children.remove(child);
        child.parent = null;
    }

    public void removeFromParentAndCleanup(boolean cleanup) {
        if (parent != null) parent.removeChild(this, cleanup);
        else if (cleanup) cleanupTree();
    }

    /** Stops the actions and drops the timers of this node and its subtree for good. */
    void cleanupTree() {
        b_2.sharedScheduler().cleanup(this);
        for (f child : new ArrayList<>(children)) child.cleanupTree();
    }

    // ---- lifecycle ----

    public void onEnter() {
        running = true;
        for (f child : new ArrayList<>(children)) {
            if (child.parent == this && !child.running) child.onEnter();
        }
    }

    public void onExit() {
        running = false;
        for (f child : new ArrayList<>(children)) {
            if (child.parent == this && child.running) child.onExit();
        }
    }

    // ---- actions and timers ----

    /** Starts the action from scratch; it advances while the node is in the running tree. */
    public void runAction(org.a.a.a.a action) { b_2.sharedScheduler().runAction(this, action); }

    public void stopAllActions() { b_2.sharedScheduler().stopActions(this); }

    /** Calls public void selector(float dt) every interval seconds, the first time after interval. */
    public void schedule(String selector, float interval) { b_2.sharedScheduler().schedule(this, selector, interval); }

    public void unschedule(String selector) { b_2.sharedScheduler().unschedule(this, selector); }

    /** Calls target.update(dt) every frame. */
    public void schedule(d_2 target) { b_2.sharedScheduler().schedule(this, target); }

    public void unschedule(d_2 target) { b_2.sharedScheduler().unschedule(this, target); }

    /** Pauses the timers and actions running in the subtree now; later ones run. */
    public void pauseAllSchedulerAndActions() {
        ArrayList<f> subtree = new ArrayList<>();
        collect(subtree);
        pausedHere.addAll(b_2.sharedScheduler().pauseNodes(subtree));
    }

    /** Resumes what the matching pause paused. */
    public void resumeAllSchedulerAndActions() {
        b_2.sharedScheduler().resumeItems(pausedHere);
        pausedHere.clear();
    }

    private void collect(List<f> out) {
        out.add(this);
        for (f child : children) child.collect(out);
    }

    // ---- geometry ----

    /** Maps a point of the content box to parent space (scale, rotation, anchor, position). */
    org.a.m.c toParent(float x, float y) {
        float ax = anchor.a * size.a, ay = anchor.b_3 * size.b;
        float px = (x - ax) * scaleX, py = (y - ay) * scaleY;
        double r = Math.toRadians(rotation);
        float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
        float ox = position.a + (ignoreAnchorForPosition ? ax : 0);
        float oy = position.b_3 + (ignoreAnchorForPosition ? ay : 0);
        return org.a.m.c.make(ox + px * cos + py * sin, oy - px * sin + py * cos);
    }

    /** Axis-aligned bounds in parent space of the local rectangle (x, y, w, h). */
    org.a.m.d boundsOf(float x, float y, float w, float h) {
        org.a.m.c[] p = { toParent(x, y), toParent(x + w, y), toParent(x, y + h), toParent(x + w, y + h) };
        float minX = p[0].a, maxX = p[0].a, minY = p[0].b_3, maxY = p[0].b_3;
        for (org.a.m.c q : p) {
            minX = Math.min(minX, q.a);
            maxX = Math.max(maxX, q.a);
            minY = Math.min(minY, q.b_3);
            maxY = Math.max(maxY, q.b_3);
        }
        return org.a.m.d.make(minX, minY, maxX - minX, maxY - minY);
    }

    public org.a.m.d getBoundingBox() { return boundsOf(0, 0, size.a, size.b); }
}
