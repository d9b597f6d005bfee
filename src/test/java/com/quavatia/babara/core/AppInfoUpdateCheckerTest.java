/*
 * Checks that a stored version code newer than the app's brings up the update dialog at launch
 * instead of the interstitial. The dialog's positive button opens this package's store page and
 * closes the dialog.
 */
package com.quavatia.babara.core;

import static com.quavatia.babara.dogfight.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.gms.ads.InterstitialAd;
import com.quavatia.babara.R;
import com.quavatia.babara.dogfight.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AppInfoUpdateCheckerTest {
	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		org.a.g.c.destroyInstance();
	}

	@Test
	public void aNewerStoredVersionShowsTheUpdateDialogWhoseYesOpensTheStore() {
		// Interval 0 with version 1 shows the interstitial at once in InterstitialTest. With
		// version 2, the show count stays 0 and the update dialog appears instead.
		storeTodaysCheck(2, 0);
		MainActivity main = launch().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(main.getString(R.string.babaralib_update_available), shadowOf(dialog).getTitle().toString());
		assertEquals(0, ((InterstitialAd) field(main, "interstitialAd")).getShowCount());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A short idle lets the click's work run before the started activity is read.
		idle(10);
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
		assertFalse(dialog.isShowing());
	}
}
