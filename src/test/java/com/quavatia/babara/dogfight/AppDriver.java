package com.quavatia.babara.dogfight;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test helper: starts the app as a person would and touches it through the game view. */
public final class AppDriver {
	private AppDriver() {
	}

	/** Runs the main looper, and so the game's frames, for the given time. */
	public static void idle(long millis) {
		// The clock moves forward, so frames and timers due in that span run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** From the launcher: the splash hops to the main activity, which loads and shows its menu. */
	public static ActivityController<MainActivity> launch() {
		ActivityController<DogfightSplashActivity> splash =
				Robolectric.buildActivity(DogfightSplashActivity.class).setup();
		// The splash gets window focus by hand; 1700 ms then covers its wait before it starts the
		// next activity.
		splash.get().onWindowFocusChanged(true);
		idle(1700);
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The main activity is built from the very intent the splash started.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
		// 3500 ms gives the main activity time to load and show its menu.
		idle(3500);
		return main;
	}

	/**
	 * Before launch(): stores today's update check (so the launch asks no server) with the given
	 * version code and interstitial interval, and marks the permission notice as seen.
	 */
	public static void storeTodaysCheck(int versionCode, int interstitialInterval) {
		// Only the day of the month is stored as the check's date.
		RuntimeEnvironment.getApplication().getSharedPreferences("AppInfo", 0).edit()
				.putInt("update_day", Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
				.putInt("version_code", versionCode)
				.putInt("interstitial_ad_interval", interstitialInterval).commit();
		// Marked as seen, so the permission notice does not show at launch.
		RuntimeEnvironment.getApplication().getSharedPreferences("Permission", 0).edit()
				.putBoolean("is_informed", true).commit();
	}

	public static View gameView(Activity activity) {
		// The game view is the first child of layout_view.
		return ((LinearLayout) activity.findViewById(R.id.layout_view)).getChildAt(0);
	}

	/** The centre of a node in its parent's space, where the scenes and overlays sit at (0, 0). */
	public static float[] centreOf(org.a.g.f node) {
		org.a.m.e size = node.getContentSizeRef();
		org.a.m.c anchor = node.getAnchorPointRef();
		org.a.m.c position = node.getPositionRef();
		// For example, x 100, anchor 0, width 40 and scale 2 give a centre x of 140. With anchor
		// 0.5 the centre is the position itself.
		return new float[] {
				position.a + (0.5f - anchor.a) * size.a * node.getScaleX(),
				position.b_3 + (0.5f - anchor.b_3) * size.b * node.getScaleY() };
	}

	/** Sends one touch at a game point (origin bottom left) through the game view. */
	public static void touch(Activity activity, int action, float x, float y) {
		View view = gameView(activity);
		long now = SystemClock.uptimeMillis();
		// View y grows downward while game y grows upward. In an 800-high view, game y 100 becomes
		// 700.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() - y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		// The 20 ms let the game handle the touch before the next one.
		idle(20);
	}

	/** Presses and releases a node, as a tap on the screen. */
	public static void tap(Activity activity, org.a.g.f node) {
		float[] centre = centreOf(node);
		touch(activity, MotionEvent.ACTION_DOWN, centre[0], centre[1]);
		touch(activity, MotionEvent.ACTION_UP, centre[0], centre[1]);
	}

	/** Reads a private field of the game's own classes. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		// getDeclaredField sees only one class, so the search walks up through superclasses.
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}
}
