// Stand-in for the game engine (not the real engine): a sequence of actions.
package org.a.a.e;

import org.a.g.f;

public class j extends d {
    private final org.a.a.a.a[] acts;
    private int index;
    private float left;

    private j(org.a.a.a.a[] acts) {
        super(total(acts));
        this.acts = acts;
    }

    static org.a.a.a.a[] join(org.a.a.a.a first, org.a.a.a.a[] rest) {
        org.a.a.a.a[] all = new org.a.a.a.a[rest.length + 1];
        all[0] = first;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return all;
    }

    private static float total(org.a.a.a.a[] acts) {
        float sum = 0;
        for (org.a.a.a.a x : acts) sum += x.duration();
        return sum;
    }

    public static j actions(org.a.a.a.a first, org.a.a.a.a... rest) { return new j(join(first, rest)); }

    @Override
    public void start(f target) {
        super.start(target);
        index = 0;
        left = 0;
        acts[0].start(target);
    }

    @Override
    public void step(float dt) {
        elapsed += dt;
        int g = gen;
        float t = dt;
        while (index < acts.length) {
            org.a.a.a.a cur = acts[index];
            cur.step(t);
            if (g != gen || !cur.isDone()) return;
            t = cur.rest();
            cur.stop();
            if (g != gen) return;
            if (++index < acts.length) acts[index].start(a_4);
            else left = t;
        }
    }

    @Override
    public boolean isDone() { return index >= acts.length; }

    @Override
    public float rest() { return left; }

    @Override
    public void stop() {
        if (index < acts.length) acts[index].stop();
        super.stop();
    }
}
