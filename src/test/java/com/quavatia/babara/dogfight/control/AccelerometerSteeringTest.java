/*
 * Checks AccelerometerSteering against Robolectric's sensor shadow. setUp registers a shadow
 * accelerometer, attaches the shared org.a.g.c to an org.a.h.b built on a plain activity, runs an
 * org.a.e.c scene, and adds a PlayerAircraft and the steering node, which is given that player.
 * tilt sends one reading, with z fixed at 9.8, to every registered listener. The tests show that
 * the first reading after start only sets a baseline, that later readings move the player each
 * frame by their offset from that baseline, that small offsets do not steer, and that stop ends
 * the movement.
 */
package com.quavatia.babara.dogfight.control;

import static com.quavatia.babara.dogfight.AppDriver.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.quavatia.babara.device.ScreenInfo;
import com.quavatia.babara.dogfight.c.c.f.aircraft.PlayerAircraft;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class AccelerometerSteeringTest {
	private SensorManager sensors;
	private Sensor accelerometer;
	private PlayerAircraft player;
	private AccelerometerSteering steering;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		org.a.g.c director = org.a.g.c.sharedDirector();
		director.attachInView(new org.a.h.b(activity));
		org.a.e.c scene = new org.a.e.c();
		director.runWithScene(scene);

		player = new PlayerAircraft(0, null);
		steering = new AccelerometerSteering();
		steering.setPlayer(player);
		scene.addChild(player);
		scene.addChild(steering);
	}

	@After
	public void tearDown() {
		org.a.g.c.destroyInstance();
	}

	private void tilt(float x, float y) {
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setTimestamp(0).setValues(new float[] { x, y, 9.8f }).build());
	}

	@Test
	public void tiltFromTheFirstReadingMovesThePlayerEachFrameUntilStopped() {
		steering.start();
		tilt(1f, 2f);
		tilt(2.5f, 3f);
		float x = player.getPositionRef().a, y = player.getPositionRef().b_3;
		// Expected movement per frame per unit of offset. The readings (1, 2) then (2.5, 3) give
		// an offset of 1.5 and 1 from the baseline; the assertions count 30 frames in 500 of idle
		// time, so a falls by 30 × 1.5 × step and b_3 by 30 × 1 × step.
		float step = ScreenInfo.getGameWidth() * 2 / 480;
		idle(500);
		assertEquals(x - 30 * 1.5f * step, player.getPositionRef().a, 0.01f);
		assertEquals(y - 30 * 1f * step, player.getPositionRef().b_3, 0.01f);

		steering.stop();
		x = player.getPositionRef().a;
		// After stop, a larger tilt moves nothing.
		tilt(5f, 5f);
		idle(500);
		assertEquals(x, player.getPositionRef().a, 0.01f);
	}

	@Test
	public void theFirstReadingOnlyCalibratesAndSmallReadingsDoNotSteer() {
		steering.start();
		float x = player.getPositionRef().a, y = player.getPositionRef().b_3;
		// (0, 0) becomes the baseline; the offset of 0.3 and -0.3 that follows is too small to
		// steer.
		tilt(0f, 0f);
		tilt(0.3f, -0.3f);
		idle(500);
		assertEquals(x, player.getPositionRef().a, 0.01f);
		assertEquals(y, player.getPositionRef().b_3, 0.01f);

		steering.stop();
		steering.start();
		// After a restart, (3, 0) is a new first reading and only sets the baseline, even though
		// it differs from the old one.
		tilt(3f, 0f);
		idle(500);
		assertEquals(x, player.getPositionRef().a, 0.01f);
	}
}
