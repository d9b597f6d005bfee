// Stand-in for the game engine (not the real engine): tints a sprite to a colour.
package org.a.a.e;

import org.a.g.f;
import org.a.g.g;
import org.a.m.i;

public class l extends d {
    private final i to;
    private i from;

    private l(float duration, i to) {
        super(duration);
        this.to = to;
    }

    public static l action(float duration, i colour) { return new l(duration, colour); }

    @Override
    public void start(f target) {
        super.start(target);
        from = target instanceof g ? ((g) target).getColor() : to;
    }

    @Override
    public void update(float t) {
        if (a_4 instanceof g) {
            ((g) a_4).setColor(new i(mix(from.red, to.red, t), mix(from.green, to.green, t), mix(from.blue, to.blue, t)));
        }
    }

    private static int mix(int x, int y, float t) { return Math.round(x + (y - x) * t); }
}
