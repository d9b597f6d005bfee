// Stand-in for the game engine (not the real engine): the abstract interval (timed) action.
package org.a.a.e;

import org.a.g.f;

public abstract class d extends org.a.a.a.a implements Cloneable {
    /** Duration in seconds. */
    public float b_4;
    /** Seconds since the current run started. */
    protected float elapsed;

    protected d(float duration) { b_4 = duration; }

    @Override
    public void start(f target) {
        super.start(target);
        elapsed = 0;
    }

    @Override
    public void step(float dt) {
        elapsed += dt;
        update(b_4 > 0 ? Math.min(1f, elapsed / b_4) : 1f);
    }

    /** t is the progress fraction 0..1; finishing calls update(1). */
    public void update(float t) {
    }

    @Override
    public boolean isDone() { return !(elapsed < b_4); }

    @Override
    public float rest() {
        float r = elapsed - b_4;
        return r > 0 ? r : 0;
    }

    @Override
    public float duration() { return b_4; }

    public float getElapsed() { return elapsed; }

    public d copy() {
        try {
            return (d) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
