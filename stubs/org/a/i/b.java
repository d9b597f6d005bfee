// Stand-in for the game engine (not the real engine): a particle system. Visual only: it emits
// nothing. Its public fields hold what callers write, setLife sets the life field, and the other
// setters drop their values.
package org.a.i;

import org.a.g.f;

public class b extends f {
    /** A colour with r, g, b, alpha in a, b, c, d (0..1). */
    public static final class Color4 {
        public float a, b, c, d;
    }

    /** Total particle count. */
    public int A;
    /** Particle life in seconds. */
    public float q;
    /** Start colour, end colour, and their variances. */
    public Color4 s = new Color4(), t = new Color4(), u = new Color4(), v = new Color4();
    /** Additive blending. */
    public boolean C = true;

    public b(int totalParticles) { A = totalParticles; }

    public void setDuration(float seconds) {
    }

    public void setEmitterMode(int mode) {
    }

    public void setGravity(org.a.m.c gravity) {
    }

    public void setRadialAccel(float value) {
    }

    public void setRadialAccelVar(float value) {
    }

    public void setSpeed(float value) {
    }

    public void setSpeedVar(float value) {
    }

    public void setAngle(float value) {
    }

    public void setAngleVar(float value) {
    }

    public void setLife(float seconds) { q = seconds; }

    public void setLifeVar(float value) {
    }

    public void setStartSize(float value) {
    }

    public void setStartSizeVar(float value) {
    }

    public void setEndSize(float value) {
    }

    public void setEmissionRate(float perSecond) {
    }

    public void setTexture(org.a.g.k.Texture tex) {
    }

    /** Stops emitting. */
    public void stopSystem() {
    }
}
