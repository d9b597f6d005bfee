// Stand-in for the game engine (not the real engine): a layer. It covers the screen: its content
// size is the window size and it is placed by its bottom-left corner. The director hands it raw
// MotionEvents while touch is enabled, and accelerometer values while that is enabled.
package org.a.e;

import android.view.MotionEvent;

import org.a.g.f;

public class b extends f {
    private boolean touchEnabled;
    private boolean accelerometerEnabled;

    public b() {
        ignoreAnchorForPosition = true;
        setAnchorPoint(0.5f, 0.5f);
        org.a.g.c director = org.a.g.c.sharedDirector();
        setContentSize(director.winWidth(), director.winHeight());
    }

    public void setIsTouchEnabled(boolean enabled) { touchEnabled = enabled; }

    public boolean isTouchEnabled() { return touchEnabled; }

    public void setIsAccelerometerEnabled(boolean enabled) {
        accelerometerEnabled = enabled;
        org.a.g.c.sharedDirector().updateAccelerometer(this);
    }

    public boolean isAccelerometerEnabled() { return accelerometerEnabled; }

    public void setIsKeyEnabled(boolean enabled) {
        // key input is not dispatched by the stand-in
    }

    public boolean ccTouchesBegan(MotionEvent event) { return false; }

    public boolean ccTouchesMoved(MotionEvent event) { return false; }

    public boolean ccTouchesEnded(MotionEvent event) { return false; }

    public boolean ccTouchesCancelled(MotionEvent event) { return false; }

    public void ccAccelerometerChanged(float x, float y, float z) {
    }

    @Override
    public void onEnter() {
        super.onEnter();
        org.a.g.c.sharedDirector().updateAccelerometer(this);
    }

    @Override
    public void onExit() {
        super.onExit();
        org.a.g.c.sharedDirector().updateAccelerometer(this);
    }
}
