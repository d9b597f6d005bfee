// Stand-in for the game engine (not the real engine): blinks a node; it ends visible.
package org.a.a.e;

public class b extends d {
    private final int times;

    private b(float duration, int times) {
        super(duration);
        this.times = times;
    }

    public static b action(float duration, int times) { return new b(duration, times); }

    @Override
    public void update(float t) {
        if (t >= 1f || times <= 0) {
            a_4.setVisible(true);
        } else {
            float slice = 1f / times;
            a_4.setVisible((t % slice) >= slice / 2f);
        }
    }
}
