// Stand-in for the game engine (not the real engine): the director. Nothing is rendered. The frame
// loop runs on the main Looper: a Handler posts a frame every animation interval (so Robolectric's
// paused looper drives it with idleFor). Each frame advances timers, update callbacks and actions,
// then hands the touches queued by the view to the touch-enabled running layers.
package org.a.g;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.a.a.b_2;

public class c {
    /** The activity (set by attachInView, or written by the app). */
    public static Activity a_4;

    private static c shared;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frameRunnable = this::frame;
    private org.a.h.b view;
    private org.a.e.c runningScene;
    private double intervalMs = 1000.0 / 60.0;
    private boolean looping;
    private boolean paused;
    private long lastFrameMs;
    private double nextFrameMs;
    private final ArrayList<MotionEvent> touches = new ArrayList<>();
    private final ArrayList<org.a.e.b> accelerometerLayers = new ArrayList<>();
    private boolean sensorRegistered;
    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            for (org.a.e.b layer : new ArrayList<>(accelerometerLayers)) {
                if (layer.isRunning() && layer.isAccelerometerEnabled()) {
                    layer.ccAccelerometerChanged(event.values[0], event.values[1], event.values[2]);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public static c sharedDirector() {
        if (shared == null) shared = new c();
        return shared;
    }

    public static void destroyInstance() {
        if (shared != null) {
            shared.stopLoop();
            shared.updateSensor(false);
            for (MotionEvent ev : shared.touches) ev.recycle();
            shared.touches.clear();
            if (shared.runningScene != null) {
                if (shared.runningScene.isRunning()) shared.runningScene.onExit();
                ((f) shared.runningScene).cleanupTree();
            }
            shared = null;
        }
        b_2.sharedScheduler().clear();
        a_4 = null;
    }

    public Activity getActivity() { return a_4; }

    // ---- scenes ----

    public org.a.e.c getRunningScene() { return runningScene; }

    /** The scene enters at once. */
    public void runWithScene(org.a.e.c scene) {
        if (runningScene != null) {
            replaceScene(scene);
            return;
        }
        runningScene = scene;
        scene.onEnter();
    }

    /** At once: the old scene exits and is cleaned up, then the new one enters. */
    public void replaceScene(org.a.e.c scene) {
        org.a.e.c old = runningScene;
        runningScene = scene;
        if (old != null && old != scene) {
            if (old.isRunning()) old.onExit();
            ((f) old).cleanupTree();
        }
        if (!scene.isRunning()) scene.onEnter();
    }

    // ---- setup ----

    /** Recorded only: coordinates are never rotated. */
    public void setLandscape(boolean landscape) {
    }

    public void setDisplayFPS(boolean show) {
    }

    public void setAnimationInterval(float seconds) {
        if (seconds > 0) intervalMs = seconds * 1000.0;
    }

    /** Takes the activity from the view's context and starts the frame loop. */
    public void attachInView(org.a.h.b glView) {
        view = glView;
        Context context = glView.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) a_4 = (Activity) context;
        paused = false;
        startLoop();
    }

    public void onPause() {
        paused = true;
        stopLoop();
        updateSensor(false);
    }

    public void onResume() {
        paused = false;
        startLoop();
        updateSensor(!accelerometerLayers.isEmpty());
    }

    // ---- screen ----

    /** The window width in pixels: the view's once laid out, the display's before. */
    public float winWidth() {
        return view != null && view.getWidth() > 0 ? view.getWidth() : metrics().widthPixels;
    }

    public float winHeight() {
        return view != null && view.getHeight() > 0 ? view.getHeight() : metrics().heightPixels;
    }

    private DisplayMetrics metrics() {
        if (view != null) return view.getResources().getDisplayMetrics();
        if (a_4 != null) return a_4.getResources().getDisplayMetrics();
        return Resources.getSystem().getDisplayMetrics();
    }

    /** View coordinates to GL coordinates: origin bottom-left, y up, pixels. */
    public void convertToGL(float viewX, float viewY, org.a.m.c out) {
        out.a = viewX;
        out.b_3 = winHeight() - viewY;
    }

    // ---- frame loop ----

    /** (Re)starts the loop; restarting is safe, e.g. when a test framework dropped the queued frame. */
    private void startLoop() {
        if (view == null) return;
        handler.removeCallbacks(frameRunnable);
        looping = true;
        lastFrameMs = SystemClock.uptimeMillis();
        nextFrameMs = lastFrameMs;
        postNextFrame();
    }

    private void stopLoop() {
        looping = false;
        handler.removeCallbacks(frameRunnable);
    }

    private void postNextFrame() {
        nextFrameMs += intervalMs;
        long now = SystemClock.uptimeMillis();
        if (nextFrameMs < now) nextFrameMs = now;
        handler.postAtTime(frameRunnable, (long) Math.ceil(nextFrameMs));
    }

    private void frame() {
        if (!looping) return;
        postNextFrame();
        long now = SystemClock.uptimeMillis();
        float dt = (now - lastFrameMs) / 1000f;
        lastFrameMs = now;
        b_2.sharedScheduler().tick(dt);
        dispatchTouches();
    }

    // ---- touch ----

    /** Called by the view; the event is copied and handed on at the next frame. */
    public void queueTouch(MotionEvent event) { touches.add(MotionEvent.obtain(event)); }

    private void dispatchTouches() {
        if (touches.isEmpty()) return;
        ArrayList<MotionEvent> events = new ArrayList<>(touches);
        touches.clear();
        for (MotionEvent ev : events) {
            try {
                dispatchTouch(ev);
            } finally {
                ev.recycle();
            }
        }
    }

    /** To every touch-enabled running layer (visible or not), front-most first, until one returns true. */
    private void dispatchTouch(MotionEvent ev) {
        ArrayList<org.a.e.b> layers = new ArrayList<>();
        if (runningScene != null) collectTouchLayers(runningScene, layers);
        int action = ev.getActionMasked();
        for (int n = layers.size() - 1; n >= 0; n--) {
            org.a.e.b layer = layers.get(n);
            if (!layer.isRunning() || !layer.isTouchEnabled()) continue;
            boolean consumed;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    consumed = layer.ccTouchesBegan(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    consumed = layer.ccTouchesMoved(ev);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    consumed = layer.ccTouchesEnded(ev);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    consumed = layer.ccTouchesCancelled(ev);
                    break;
                default:
                    return;
            }
            if (consumed) return;
        }
    }

    /** Collects in draw order: children with z < 0, the node, then the other children. */
    private static void collectTouchLayers(f node, ArrayList<org.a.e.b> out) {
        if (!node.isRunning()) return;
        for (f child : node.children) if (child.z < 0) collectTouchLayers(child, out);
        if (node instanceof org.a.e.b && ((org.a.e.b) node).isTouchEnabled()) out.add((org.a.e.b) node);
        for (f child : node.children) if (child.z >= 0) collectTouchLayers(child, out);
    }

    // ---- accelerometer ----

    /** Called by layers when they enter, exit or switch accelerometer input. */
    public void updateAccelerometer(org.a.e.b layer) {
        boolean wanted = layer.isRunning() && layer.isAccelerometerEnabled();
        accelerometerLayers.remove(layer);
        if (wanted) accelerometerLayers.add(layer);
        updateSensor(!paused && !accelerometerLayers.isEmpty());
    }

    private void updateSensor(boolean on) {
        if (on == sensorRegistered || a_4 == null) return;
        SensorManager sm = (SensorManager) a_4.getSystemService(Context.SENSOR_SERVICE);
        if (sm == null) return;
        if (on) {
            Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor == null) return;
            sm.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
        } else {
            sm.unregisterListener(sensorListener);
        }
        sensorRegistered = on;
    }
}
