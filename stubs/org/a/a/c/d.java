// Stand-in for the game engine (not the real engine): the ease wrapper. The curve is visual only,
// so the inner action runs as it is (linear) and ends in the same state.
package org.a.a.c;

import org.a.g.f;

public class d extends org.a.a.e.d {
    private final org.a.a.e.d inner;

    private d(org.a.a.e.d inner) {
        super(inner.b_4);
        this.inner = inner;
    }

    public static d action(org.a.a.e.d inner) { return new d(inner); }

    @Override
    public void start(f target) {
        super.start(target);
        inner.start(target);
    }

    @Override
    public void step(float dt) {
        elapsed += dt;
        inner.step(dt);
    }

    @Override
    public boolean isDone() { return inner.isDone(); }

    @Override
    public float rest() { return inner.rest(); }

    @Override
    public void stop() {
        inner.stop();
        super.stop();
    }
}
