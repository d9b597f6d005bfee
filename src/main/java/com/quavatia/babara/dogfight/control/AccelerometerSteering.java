/*
 * Steers the player aircraft from accelerometer readings. The first reading after start, or after
 * stop clears it, becomes the baseline. A later reading whose axis value passes the dead zone sets
 * that axis's tilt to the negated offset from the baseline. Each scheduled update moves the player
 * by tilt times a sensitivity scaled to game width. A shared static flag, set by
 * checkNeedRemapSensorCoordinateSystem, swaps X and Y before they are recorded.
 */
package com.quavatia.babara.dogfight.control;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Surface;
import android.view.WindowManager;

import com.quavatia.babara.device.ScreenInfo;
import com.quavatia.babara.dogfight.c.c.f.aircraft.PlayerAircraft;

import org.a.a.d_2;

public class AccelerometerSteering extends org.a.e.b implements
		d_2 {
	public static boolean remapAxes = false;
	private final float deadZone = 0.4f;
	private float tiltX = 0;
	private float tiltY = 0;
	private boolean hasBaseline = false;
	private float baseX = 0;
	private float baseY = 0;
	private boolean running = false;
	private float sensitivity = 2;
	private PlayerAircraft player = null;

	public AccelerometerSteering() {
		float gameWidth = ScreenInfo.getGameWidth();
		// Sensitivity is 2 at a game width of 480 and grows linearly with width, so a width of 960
		// gives 4.
		sensitivity = gameWidth * 2 / 480;
	}

	private void recordTilt(float rx, float ry) {
		// record!
		if (!hasBaseline) {
			hasBaseline = true;
			baseX = rx;
			baseY = ry;
		} else {
			if (exceedsDeadZone(rx)) {
				// Example: with a baseline of 1.0, a reading of 2.5 gives a tiltX of -1.5.
				tiltX = -(rx - baseX);
			}
			if (exceedsDeadZone(ry)) {
				tiltY = -(ry - baseY);
			}
		}
	}

	private boolean exceedsDeadZone(float value) {
		// The absolute value must be strictly greater, so a reading of exactly 0.4 counts as
		// inside the dead zone.
		return (value >= 0 ? value : -value) > deadZone;
	}

	public static void checkNeedRemapSensorCoordinateSystem(Context context) {
		// Decide whether the accelerometer's X and Y axes must be swapped,
		// based on the device's natural orientation and the current display
		// rotation.
		final boolean isDefaultRotationLandscape;
		final boolean isDefaultRotationPortrait;
		// get display mgr
		int rotation = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getRotation();
		// determine device nature orientation
		int phoneScreenOrientation = -1;
		// A square display has no natural orientation, so neither flag is set and no swap is
		// requested.
		if (ScreenInfo.getDeviceWidth() == ScreenInfo.getDeviceHeight()) {
			phoneScreenOrientation = -1;
		} else if (ScreenInfo.getDeviceWidth() < ScreenInfo.getDeviceHeight()) {
			phoneScreenOrientation = Configuration.ORIENTATION_PORTRAIT;
		} else {
			phoneScreenOrientation = Configuration.ORIENTATION_LANDSCAPE;
		}
		// determine default rotation
		isDefaultRotationLandscape = (phoneScreenOrientation == Configuration.ORIENTATION_LANDSCAPE);
		isDefaultRotationPortrait = (phoneScreenOrientation == Configuration.ORIENTATION_PORTRAIT);
		// check if need remap!
		if (isDefaultRotationLandscape && rotation == Surface.ROTATION_0
				|| isDefaultRotationLandscape && rotation == Surface.ROTATION_180
				|| isDefaultRotationPortrait && rotation == Surface.ROTATION_90
				|| isDefaultRotationPortrait && rotation == Surface.ROTATION_270) {
			// The flag is static, so it affects every instance. This method only sets it and
			// leaves it unchanged when no case matches.
			remapAxes = true;
		}
	}

	@Override
	public void ccAccelerometerChanged(float accelX, float accelY, float accelZ) {
		// if x and y axis swapped, make it right
		if (remapAxes) {
			recordTilt(accelY, accelX);
		} else {
			recordTilt(accelX, accelY);
		}
	}

	public void setPlayer(PlayerAircraft p) {
		player = p;
	}

	public void start() {
		// A second start while running does nothing, so the object is scheduled only once.
		if (!running) {
			running = true;
			super.setIsAccelerometerEnabled(true);
			super.schedule(this);
		}
	}

	public void stop() {
		if (running) {
			running = false;
			// Clearing the baseline makes the first reading after a restart the new neutral
			// position. tiltX and tiltY keep their values.
			hasBaseline = false;
			baseX = 0;
			baseY = 0;
			super.setIsAccelerometerEnabled(false);
			super.unschedule(this);
		}
	}

	@Override
	public void update(float dt) {
		if (player != null) {
			// The move is applied once per tick and does not scale with dt.
			player.moveByDelta(tiltX * sensitivity, tiltY * sensitivity);
		}
	}
}
