// Stand-in for the game engine (not the real engine): runs actions in parallel (spawn).
package org.a.a.e;

import org.a.g.f;

public class k extends d {
    private final org.a.a.a.a[] acts;
    private final boolean[] finished;

    private k(org.a.a.a.a[] acts) {
        super(longest(acts));
        this.acts = acts;
        this.finished = new boolean[acts.length];
    }

    private static float longest(org.a.a.a.a[] acts) {
        float max = 0;
        for (org.a.a.a.a x : acts) max = Math.max(max, x.duration());
        return max;
    }

    public static k actions(org.a.a.a.a first, org.a.a.a.a... rest) { return new k(j.join(first, rest)); }

    @Override
    public void start(f target) {
        super.start(target);
        for (int n = 0; n < acts.length; n++) {
            finished[n] = false;
            acts[n].start(target);
        }
    }

    @Override
    public void step(float dt) {
        elapsed += dt;
        int g = gen;
        for (int n = 0; n < acts.length; n++) {
            if (finished[n]) continue;
            acts[n].step(dt);
            if (g != gen) return;
            if (acts[n].isDone()) {
                finished[n] = true;
                acts[n].stop();
                if (g != gen) return;
            }
        }
    }

    @Override
    public boolean isDone() {
        for (boolean x : finished) if (!x) return false;
        return true;
    }

    @Override
    public void stop() {
        for (int n = 0; n < acts.length; n++) if (!finished[n]) acts[n].stop();
        super.stop();
    }
}
