// Stand-in for the game engine (not the real engine): scales a node by a factor.
package org.a.a.e;

import org.a.g.f;

public class h extends d {
    private final float factor;
    private float fromX, fromY;

    private h(float duration, float factor) {
        super(duration);
        this.factor = factor;
    }

    public static h action(float duration, float factor) { return new h(duration, factor); }

    /** Same duration, factor 1/factor. */
    public h reverse() { return new h(b_4, 1f / factor); }

    @Override
    public void start(f target) {
        super.start(target);
        fromX = target.getScaleX();
        fromY = target.getScaleY();
    }

    @Override
    public void update(float t) {
        float k = 1f + (factor - 1f) * t;
        a_4.setScaleX(fromX * k);
        a_4.setScaleY(fromY * k);
    }
}
