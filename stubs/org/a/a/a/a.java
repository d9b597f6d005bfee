// Stand-in for the game engine (not the real engine): the root of all actions.
package org.a.a.a;

import org.a.g.f;

public abstract class a {
    /** The node the action runs on. */
    protected f a_4;
    /** Bumped on every start and stop, so a composite notices a restart or stop made inside a callback. */
    protected int gen;

    public void start(f target) {
        a_4 = target;
        gen++;
    }

    public void stop() { gen++; }

    /** Advances by dt seconds. */
    public abstract void step(float dt);

    public abstract boolean isDone();

    /** Seconds of the last step left unused because the action ended inside it. */
    public float rest() { return 0; }

    /** Duration in seconds; 0 for instant actions. */
    public float duration() { return 0; }
}
