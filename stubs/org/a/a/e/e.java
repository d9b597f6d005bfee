// Stand-in for the game engine (not the real engine): moves a node to a point.
package org.a.a.e;

import org.a.g.f;

public class e extends d {
    private final float toX, toY;
    private float fromX, fromY;

    private e(float duration, float x, float y) {
        super(duration);
        toX = x;
        toY = y;
    }

    public static e action(float duration, org.a.m.c dest) { return new e(duration, dest.a, dest.b_3); }

    @Override
    public void start(f target) {
        super.start(target);
        fromX = target.getPositionRef().a;
        fromY = target.getPositionRef().b_3;
    }

    @Override
    public void update(float t) {
        a_4.setPosition(fromX + (toX - fromX) * t, fromY + (toY - fromY) * t);
    }
}
