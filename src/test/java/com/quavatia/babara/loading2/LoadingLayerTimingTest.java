/*
 * Checks that a LoadingScene calls its completion callback exactly once, between 2.4 and 2.6
 * seconds of frames, and not again during the next three seconds.
 */
package com.quavatia.babara.loading2;

import static com.quavatia.babara.dogfight.AppDriver.idle;
import static org.junit.Assert.*;

import android.app.Activity;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingLayerTimingTest {
	/**
	 * Incremented by the callback lambda, so it counts completions.
	 */
	private int completions;

	@After
	public void tearDown() {
		org.a.g.c.destroyInstance();
	}

	@Test
	public void loadingCompletesOnceAfterTwoAndAHalfSecondsOfFrames() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		org.a.g.c.sharedDirector().attachInView(new org.a.h.b(activity));
		new LoadingScene(() -> completions++).run();

		// 2400 ms is just short of the 2.5 s mark, and the extra 200 ms passes it.
		idle(2400);
		assertEquals(0, completions);
		idle(200);
		assertEquals(1, completions);
		idle(3000);
		assertEquals(1, completions);
	}
}
