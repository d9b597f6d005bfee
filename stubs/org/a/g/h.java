// Stand-in for the game engine (not the real engine): a sprite frame (one image and its size).
package org.a.g;

public class h {
    final k.Texture texture;
    final float width, height;

    h(k.Texture texture, float width, float height) {
        this.texture = texture;
        this.width = width;
        this.height = height;
    }
}
