/*
 * Checks that the banner's AdView sits in exactly one of the two ad containers at a time. It
 * starts at the top after launch and moves with showBottom and showTop. hide leaves both
 * containers gone.
 */
package com.quavatia.babara.banner;

import static com.quavatia.babara.dogfight.AppDriver.*;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.quavatia.babara.R;
import com.quavatia.babara.dogfight.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {
	@After
	public void tearDown() {
		org.a.g.c.destroyInstance();
	}

	/**
	 * The shown container is visible with exactly one AdView child, and the other is gone with no
	 * children. A single AdView is therefore never in both.
	 */
	private static void assertShownIn(MainActivity main, int shownId, int hiddenId) {
		ViewGroup shown = main.findViewById(shownId);
		ViewGroup hidden = main.findViewById(hiddenId);
		assertEquals(View.VISIBLE, shown.getVisibility());
		assertEquals(1, shown.getChildCount());
		assertTrue(shown.getChildAt(0) instanceof AdView);
		assertEquals(View.GONE, hidden.getVisibility());
		assertEquals(0, hidden.getChildCount());
	}

	@Test
	public void theBannerShowsOnTopMovesToTheBottomAndBackAndHides() {
		storeTodaysCheck(0, -1);
		MainActivity main = launch().get();
		assertShownIn(main, R.id.layout_ad_top, R.id.layout_ad_bottom);

		AdBanner banner = field(main, "bannerAd");
		banner.showBottom();
		assertShownIn(main, R.id.layout_ad_bottom, R.id.layout_ad_top);
		banner.showTop();
		assertShownIn(main, R.id.layout_ad_top, R.id.layout_ad_bottom);

		banner.hide();
		assertEquals(View.GONE, main.findViewById(R.id.layout_ad_top).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.layout_ad_bottom).getVisibility());
		// After hide, getCurrentType reports 3.
		assertEquals(3, banner.getCurrentType());
	}
}
