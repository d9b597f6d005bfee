// Stand-in for the game engine (not the real engine): calls
// public void selector(Object sender, Object data) on the target; sender is the node running it.
package org.a.a.d;

public class c extends a {
    private final Object data;

    private c(Object target, String selector, Object data) {
        super(target, selector);
        this.data = data;
    }

    public static c action(Object target, String selector, Object data) { return new c(target, selector, data); }

    @Override
    protected void execute() {
        org.a.a.b_2.call(org.a.a.b_2.find(target.getClass(), selector, Object.class, Object.class), target, a_4, data);
    }
}
