// Stand-in for the game engine (not the real engine): the GL view. It sets no renderer, so no GL
// thread starts and nothing is drawn; it hands its touch events to the director. The surface
// callbacks are ignored because there is no GL thread to pass them to.
package org.a.h;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class b extends GLSurfaceView {
    public b(Context context) { super(context); }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        org.a.g.c.sharedDirector().queueTouch(event);
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void surfaceRedrawNeeded(SurfaceHolder holder) {
    }

    @Override
    public void surfaceRedrawNeededAsync(SurfaceHolder holder, Runnable finishDrawing) {
        // GLSurfaceView hands finishDrawing to its GL thread to run after a frame; with no thread,
        // it runs at once.
        finishDrawing.run();
    }
}
