/*
 * Checks bullet motion frame by frame on a bare scene. step is the per-frame distance the test
 * expects: the device width divided by 60 and then by 0.8. One test checks that a bullet at
 * heading 90 moves along x only. The other checks that a side offset is turned with the heading
 * and that a hit, or removal from the scene, halts movement.
 */
package com.quavatia.babara.dogfight.weapon;

import static com.quavatia.babara.dogfight.AppDriver.idle;
import static org.junit.Assert.*;

import android.app.Activity;

import com.quavatia.babara.device.ScreenInfo;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BulletStepTest {
	private org.a.e.c scene;
	private float step;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		org.a.g.c director = org.a.g.c.sharedDirector();
		director.attachInView(new org.a.h.b(activity));
		scene = new org.a.e.c();
		director.runWithScene(scene);
		// For example, a width of 480 gives 480 / 60 / 0.8 = 10 per frame.
		step = ScreenInfo.getDeviceWidth() / 60f / 0.8f;
	}

	@After
	public void tearDown() {
		org.a.g.c.destroyInstance();
	}

	@Test
	public void anInitialisedBulletMovesItsStepEveryFrame() {
		Bullet bullet = new PlayerBullet(1);
		bullet.init(org.a.m.c.make(100, 200), 90);
		scene.addChild(bullet);
		idle(500);
		// 500 ms at 60 frames per second is 30 frames, so x grows by 30 steps while y stays at
		// 200.
		assertEquals(100 + 30 * step, bullet.getPositionRef().a, 0.01f);
		assertEquals(200, bullet.getPositionRef().b_3, 0.01f);
	}

	@Test
	public void sideOffsetsTurnWithTheHeadingAndAHitOrRemovalStopsTheBullet() {
		Bullet bullet = new PlayerBullet(1);
		// An offset of 10 at heading 90 puts the bullet at y = 200 - 10 = 190 with x unchanged, so
		// the offset lies across the direction of travel.
		bullet.init(org.a.m.c.make(100, 200), 90, 10);
		assertEquals(100, bullet.getPositionRef().a, 0.01f);
		assertEquals(190, bullet.getPositionRef().b_3, 0.01f);
		scene.addChild(bullet);
		bullet.removeByHit();
		idle(500);
		// After removeByHit the bullet moves one step more and then stops, rather than moving all
		// 30.
		assertEquals(100 + step, bullet.getPositionRef().a, 0.01f);

		Bullet removed = new PlayerBullet(1);
		removed.init(org.a.m.c.make(100, 200), 0);
		scene.addChild(removed);
		// Removed before any frame runs, the bullet never leaves y = 200.
		scene.removeChild(removed, false);
		idle(500);
		assertEquals(200, removed.getPositionRef().b_3, 0.01f);
	}
}
