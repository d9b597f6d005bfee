/*
 * Tests when the interstitial ad appears after launch. Each test stores today's update check with
 * an interval, then counts the ad's shows through its private field. An interval of 0 shows it
 * once the check completes, -1 never shows it, and a positive interval shows it only after that
 * many seconds.
 */
package com.quavatia.babara.activity;

import static com.quavatia.babara.dogfight.AppDriver.*;
import static org.junit.Assert.*;

import com.google.android.gms.ads.InterstitialAd;
import com.quavatia.babara.dogfight.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
	@Before
	public void setUp() {
		// Async tasks run at once on the calling thread, so background work ends inside each test
		// step.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		org.a.g.c.destroyInstance();
	}

	private static int shown(MainActivity main) {
		// Reads the activity's private interstitialAd field, searching up its class chain.
		return ((InterstitialAd) field(main, "interstitialAd")).getShowCount();
	}

	@Test
	public void anIntervalOfZeroShowsTheInterstitialOnceTheCheckCompletes() {
		storeTodaysCheck(1, 0);
		MainActivity main = launch().get();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1, shown(main));
	}

	@Test
	public void minusOneNeverShowsIt() {
		storeTodaysCheck(1, -1);
		MainActivity main = launch().get();
		idle(10000);
		main.onMyAppInfoDataManagerCompleted(false);
		idle(100);
		assertEquals(0, shown(main));
	}

	@Test
	public void aPositiveIntervalShowsItOnlyWhenThatLongHasPassedSinceTheStoredTime() {
		storeTodaysCheck(1, 60);
		MainActivity main = launch().get();
		assertEquals(0, shown(main));
		// 59000 ms is one second short of the 60-second interval, so this completion shows
		// nothing.
		idle(59000);
		main.onMyAppInfoDataManagerCompleted(false);
		idle(100);
		assertEquals(0, shown(main));
		// The extra 1000 ms reaches 60 seconds, so this completion shows the ad once. The
		// completion right after does not show it a second time.
		idle(1000);
		main.onMyAppInfoDataManagerCompleted(false);
		idle(100);
		assertEquals(1, shown(main));
		main.onMyAppInfoDataManagerCompleted(false);
		idle(100);
		assertEquals(1, shown(main));
	}
}
