/*
 * Throttles work posted to the Android UI thread: run posts the runnable through the director's
 * activity only if no earlier run started within the given interval, 1000 ms by default or 2000 ms
 * for the Ex variants. One lastRunTimeMs is shared by all intervals, so a long-interval run also
 * blocks short-interval ones.
 */
package com.quavatia.babara.core;

import android.app.Activity;

public class UiRunThrottle
{
    private static UiRunThrottle instance = null;

    private final long shortIntervalMs = 1000;
    private final long longIntervalMs = 2000;
    private long lastRunTimeMs = 0;

    protected UiRunThrottle() {
    }

    public static UiRunThrottle getInstance() {
        if (instance == null) {
            synchronized (UiRunThrottle.class) {
                if (instance == null) {
                    instance = new UiRunThrottle();
                }
            }
        }
        return instance;
    }

    public static void purgeInstance() {
        synchronized (UiRunThrottle.class) {
            instance = null;
        }
    }

    public boolean isRunning() {
        return isRunning(shortIntervalMs);
    }

    public boolean isRunning(long intervalMs) {
        // Zero means never run; after a run at t=5000, isRunning(1000) stays true until t=6000.
        return lastRunTimeMs > 0 &&
                (System.currentTimeMillis() - lastRunTimeMs) < intervalMs;
    }

    public boolean isRunningEx() {
        return isRunning(longIntervalMs);
    }

    public void run(long intervalMs, Runnable runnable) {
        if (isRunning(intervalMs) == false) {
            // Stamped even when no activity or runnable is available, so such a call still starts
            // a throttle window.
            lastRunTimeMs = System.currentTimeMillis();

            Activity activity = org.a.g.c.sharedDirector().getActivity();
            if (activity != null && runnable != null) {
                activity.runOnUiThread(runnable);
            }
        }
    }

    public void run(Runnable runnable) {
        run(shortIntervalMs, runnable);
    }

    public void runEx(Runnable runnable) {
        run(longIntervalMs, runnable);
    }

} // end of UiRunThrottle class
