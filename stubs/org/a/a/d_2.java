// Stand-in for the game engine (not the real engine): a per-frame update callback.
package org.a.a;

public interface d_2 {
    void update(float dt);
}
