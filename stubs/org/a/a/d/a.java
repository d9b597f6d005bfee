// Stand-in for the game engine (not the real engine): calls public void selector() on the target.
package org.a.a.d;

import org.a.g.f;

public class a extends org.a.a.a.a {
    protected final Object target;
    protected final String selector;
    private boolean fired;

    protected a(Object target, String selector) {
        this.target = target;
        this.selector = selector;
    }

    public static a action(Object target, String selector) { return new a(target, selector); }

    @Override
    public void start(f node) {
        super.start(node);
        fired = false;
    }

    @Override
    public void step(float dt) {
        if (fired) return;
        fired = true;
        execute();
    }

    protected void execute() {
        org.a.a.b_2.call(org.a.a.b_2.find(target.getClass(), selector), target);
    }

    @Override
    public boolean isDone() { return fired; }
}
