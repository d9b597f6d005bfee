/*
 * Base scene that plays an entry animation each time it enters the node tree and tracks two flags:
 * inTransit while that animation runs, and paused for its schedulers and actions. onEnter calls
 * runShowTransition, which sets the start position or scale from transitionType, makes the scene
 * visible and runs a sequence of onSceneShowActionStarted, the motion, then
 * onSceneShowActionCompleted. The completion hook clears inTransit, and subclasses such as
 * TouchScene override it to turn input on. The scene is built hidden at the origin with
 * accelerometer, key and touch input off; serialize and deserialize are empty hooks.
 */
package com.quavatia.babara.scene;

import com.quavatia.babara.device.ScreenInfo;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.a.a.e.e;
import org.a.a.e.i;
import org.a.a.e.j;
import org.a.e.b;
import org.a.g.f;

public class TransitionScene extends b
{
    protected final float slideDuration = 0.3f;
    protected final float scaleDuration = 0.2f;
    protected final float zeroScale = 0.0f;
    protected final float minScale = 0.1f;
    protected final float fullScale = 1.0f;

    protected boolean paused = false;
    protected boolean inTransit = false;
    protected int transitionType = 0;

    protected TransitionScene(int transitionType) {
        super();
        super.setIsAccelerometerEnabled(false);
        super.setIsKeyEnabled(false);
        super.setIsTouchEnabled(false);
        super.setVisible(false);
        super.setPosition(0.0f, 0.0f);

        this.transitionType = transitionType;
    }

    // 1..4 slide in from left, right, top, bottom; 5 and 6 run a two-step scale
    protected void runShowTransition() {
        inTransit = true;
        j action = null;
        if (transitionType == 1) {
            // Horizontal slides start one game width off-screen and move to the origin, so type 1
            // begins at x = -width.
            super.setPosition(-ScreenInfo.getGameWidth(), 0.0f);
            e moveAction =
                e.action(slideDuration, org.a.m.c.make(0.0f, 0.0f));
            // The two hooks are named by string, so renaming either method must be matched in
            // every sequence here.
            action = j.actions(
                    org.a.a.d.a.action(this, "onSceneShowActionStarted"),
                    moveAction,
                    org.a.a.d.a.action(this, "onSceneShowActionCompleted")
                    );
        } else if (transitionType == 2) {
            super.setPosition(ScreenInfo.getGameWidth(), 0.0f);
            e moveAction =
                e.action(slideDuration, org.a.m.c.make(0.0f, 0.0f));
            action = j.actions(
                    org.a.a.d.a.action(this, "onSceneShowActionStarted"),
                    moveAction,
                    org.a.a.d.a.action(this, "onSceneShowActionCompleted")
                    );
        } else if (transitionType == 3) {
            // Vertical slides use the device height rather than the game width; type 3 starts at y
            // = +height.
            super.setPosition(0.0f, ScreenInfo.getDeviceHeight());
            e moveAction =
                e.action(slideDuration, org.a.m.c.make(0.0f, 0.0f));
            action = j.actions(
                    org.a.a.d.a.action(this, "onSceneShowActionStarted"),
                    moveAction,
                    org.a.a.d.a.action(this, "onSceneShowActionCompleted")
                    );
        } else if (transitionType == 4) {
            super.setPosition(0.0f, -ScreenInfo.getDeviceHeight());
            e moveAction =
                e.action(slideDuration, org.a.m.c.make(0.0f, 0.0f));
            action = j.actions(
                    org.a.a.d.a.action(this, "onSceneShowActionStarted"),
                    moveAction,
                    org.a.a.d.a.action(this, "onSceneShowActionCompleted")
                    );
        } else if (transitionType == 5) {
            // Type 5 starts at zero scale and type 6 at full scale; both then run the same two
            // scale steps of scaleDuration each, 0.4 in all.
            super.setScale(zeroScale);
            i scale1Action = i.action(scaleDuration, fullScale, minScale);
            i scale2Action = i.action(scaleDuration, fullScale, fullScale);
            action = j.actions(
                    org.a.a.d.a.action(this, "onSceneShowActionStarted"),
                    scale1Action,
                    scale2Action,
                    org.a.a.d.a.action(this, "onSceneShowActionCompleted")
                    );
        } else if (transitionType == 6) {
            super.setScale(fullScale);
            i scale1Action =
                i.action(scaleDuration, fullScale, minScale);
            i scale2Action = i.action(scaleDuration, fullScale, fullScale);
            action = j.actions(
                    org.a.a.d.a.action(this, "onSceneShowActionStarted"),
                    scale1Action,
                    scale2Action,
                    org.a.a.d.a.action(this, "onSceneShowActionCompleted")
                    );
        }

        // Shown only now, after the start position or scale has been set.
        super.setVisible(true);

        if (action != null) {
            super.runAction(action);
        } else {
            // Any other transitionType, including the default 0, skips the animation and completes
            // at once, clearing inTransit and letting touch scenes take input.
            onSceneShowActionCompleted();
        }
    }

    public boolean isInTransit() {
        return inTransit;
    }

    public void onSceneShowActionStarted() {
        // overriding is optional
    }

    /**
     * Overrides should call super so inTransit is cleared, as TouchScene does.
     */
    public void onSceneShowActionCompleted() {
        // overriding is optional
        inTransit = false;
    }

    ////////////////////////////////////////////////////////////
    // node event handlers
    ////////////////////////////////////////////////////////////

    @Override
    public void onEnter() {
        super.onEnter();

        runShowTransition();
    }

    @Override
    public void onExit() {
        super.onExit();
    }

    ////////////////////////////////////////////////////////////
    // object removal
    ////////////////////////////////////////////////////////////

    public void removeNodeCleanUpByObject(Object sender, Object node) {
        // sender is ignored; node is cast to f and removed with cleanup, so any other type throws
        // ClassCastException.
        super.removeChild((f) node, true);
    }

    ////////////////////////////////////////////////////////////
    // resume, pause
    ////////////////////////////////////////////////////////////

    public boolean isPaused() {
        return paused;
    }

    public void onResume() {
        // The flag check makes repeated calls no-ops, so pause and resume need not be paired; a
        // scene that was never paused is left as is.
        if (paused == true) {
            super.resumeAllSchedulerAndActions();
            paused = false;
        }
    }

    public void onPause() {
        if (paused == false) {
            paused = true;
            super.pauseAllSchedulerAndActions();
        }
    }

    /**
     * The default does not consume the back key, and SceneManager passes this result on to its
     * caller.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void deserialize(ObjectInputStream in) {
        // overriding is optional
    }

    public void serialize(ObjectOutputStream out) {
        // overriding is optional
    }

} // end of TransitionScene class
