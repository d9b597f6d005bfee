// Stand-in for the game engine (not the real engine): the camera "flip" spin. Visual only, so it
// just takes its duration.
package org.a.a.b;

public class b extends org.a.a.e.d {
    private b(float duration) { super(duration); }

    public static b action(float duration, float radius, float deltaRadius, float angleZ, float deltaAngleZ,
            float angleX, float deltaAngleX) {
        return new b(duration);
    }
}
