// Stand-in for the game engine (not the real engine): scales a node to a value.
package org.a.a.e;

import org.a.g.f;

public class i extends d {
    private final float toX, toY;
    private float fromX, fromY;

    private i(float duration, float sx, float sy) {
        super(duration);
        toX = sx;
        toY = sy;
    }

    public static i action(float duration, float scale) { return new i(duration, scale, scale); }

    public static i action(float duration, float scaleX, float scaleY) { return new i(duration, scaleX, scaleY); }

    @Override
    public void start(f target) {
        super.start(target);
        fromX = target.getScaleX();
        fromY = target.getScaleY();
    }

    @Override
    public void update(float t) {
        a_4.setScaleX(fromX + (toX - fromX) * t);
        a_4.setScaleY(fromY + (toY - fromY) * t);
    }
}
