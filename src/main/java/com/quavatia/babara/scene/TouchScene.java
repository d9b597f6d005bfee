/*
 * Routes all four touch callbacks through handleTouch, which ignores events while paused, converts
 * the acting pointer's screen position into a pooled GL point and passes the masked action and
 * that point to the subclass's onProcessingTouchEvent. The point returns to the pool right after
 * the call, so implementations must not keep it. Touch input is enabled only when the show
 * transition completes.
 */
package com.quavatia.babara.scene;

import android.view.MotionEvent;

public abstract class TouchScene extends TransitionScene
{
    protected TouchScene(int transitionType) {
        super(transitionType);
    }

    protected boolean handleTouch(MotionEvent me) {
        boolean isEventHandled = false;

        if (paused == false) {
            // Masking drops the pointer index bits, so a second finger's down compares equal to
            // ACTION_POINTER_DOWN.
            int action = (me.getAction() & MotionEvent.ACTION_MASK);
            int pointerIndex = 0;
            if (action == MotionEvent.ACTION_POINTER_DOWN ||
                    action == MotionEvent.ACTION_POINTER_UP) {
                // The bits hold the index of the pointer that went down or up. For other actions
                // pointerIndex stays 0, the primary pointer.
                pointerIndex = me.getActionIndex();
            }

            // Skips the event when the index is outside the event's pointers, so getX and getY are
            // only asked for a pointer that exists.
            if (pointerIndex >= 0 && pointerIndex < me.getPointerCount()) {
                org.a.n.c.c<org.a.m.c> cgPointPool =
                    org.a.m.a.c.getInstance().getCGPointPool();
                org.a.m.c point = cgPointPool.get();
                org.a.g.c.sharedDirector().convertToGL(
                        me.getX(pointerIndex), me.getY(pointerIndex), point);

                if (onProcessingTouchEvent(action, point)) {
                    isEventHandled = true;
                }

                cgPointPool.free(point);
            }
        }

        return isEventHandled;
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        return handleTouch(event);
    }

    @Override
    public boolean ccTouchesCancelled(MotionEvent event) {
        return handleTouch(event);
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        return handleTouch(event);
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        return handleTouch(event);
    }

    ////////////////////////////////////////////////////////////
    // abstract methods
    ////////////////////////////////////////////////////////////

    public abstract boolean onProcessingTouchEvent(int actionType, org.a.m.c location);

    @Override
    public void onSceneShowActionCompleted() {
        super.onSceneShowActionCompleted();
        super.setIsTouchEnabled(true);
    }

} // end of TouchScene class
