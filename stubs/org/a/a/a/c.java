// Stand-in for the game engine (not the real engine): repeats an interval action forever.
package org.a.a.a;

import org.a.g.f;

public class c extends a {
    private final org.a.a.e.d inner;

    private c(org.a.a.e.d inner) { this.inner = inner; }

    public static c action(org.a.a.e.d inner) { return new c(inner); }

    @Override
    public void start(f target) {
        super.start(target);
        inner.start(target);
    }

    @Override
    public void step(float dt) {
        int g = gen;
        inner.step(dt);
        if (g != gen || !inner.isDone()) return;
        float left = inner.rest();
        inner.stop();
        if (g != gen) return;
        inner.start(a_4);
        if (left > 0) inner.step(left);
    }

    @Override
    public boolean isDone() { return false; }

    @Override
    public void stop() {
        inner.stop();
        super.stop();
    }
}
