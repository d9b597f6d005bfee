// Stand-in for the game engine (not the real engine): shows an animation's frames on a sprite.
// The time argument is the delay per frame.
package org.a.a.e;

import java.util.ArrayList;

import org.a.g.f;
import org.a.g.g;
import org.a.g.h;

public class a extends d {
    private final float delay;
    private final org.a.g.a animation;
    private final boolean restore;
    private h original;

    private a(float delay, org.a.g.a animation, boolean restore) {
        super(delay * animation.frames().size());
        this.delay = delay;
        this.animation = animation;
        this.restore = restore;
    }

    public static a action(float delay, org.a.g.a animation, boolean restoreOriginalFrame) {
        return new a(delay, animation, restoreOriginalFrame);
    }

    @Override
    public void start(f target) {
        b_4 = delay * animation.frames().size();
        super.start(target);
        original = target instanceof g ? ((g) target).displayedFrame() : null;
    }

    @Override
    public void update(float t) {
        ArrayList<h> frames = animation.frames();
        if (frames.isEmpty() || !(a_4 instanceof g)) return;
        int n = Math.min(frames.size() - 1, (int) (t * frames.size()));
        ((g) a_4).setDisplayFrame(frames.get(n));
    }

    @Override
    public void stop() {
        if (restore && original != null && a_4 instanceof g) ((g) a_4).setDisplayFrame(original);
        super.stop();
    }
}
