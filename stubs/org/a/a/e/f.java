// Stand-in for the game engine (not the real engine): repeats an interval action a number of times.
package org.a.a.e;

public class f extends d {
    private final d inner;
    private final int times;
    private int count;

    private f(d inner, int times) {
        super(inner.b_4 * Math.max(0, times));
        this.inner = inner;
        this.times = times;
    }

    public static f action(d inner, int times) { return new f(inner, times); }

    @Override
    public void start(org.a.g.f target) {
        super.start(target);
        count = 0;
        if (times > 0) inner.start(target);
    }

    @Override
    public void step(float dt) {
        elapsed += dt;
        int g = gen;
        float t = dt;
        while (count < times) {
            inner.step(t);
            if (g != gen || !inner.isDone()) return;
            t = inner.rest();
            inner.stop();
            if (g != gen) return;
            if (++count < times) inner.start(a_4);
        }
    }

    @Override
    public boolean isDone() { return count >= times; }

    @Override
    public void stop() {
        if (count < times) inner.stop();
        super.stop();
    }
}
