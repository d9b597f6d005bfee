package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stand-in for the Google Mobile Ads SDK's AdSize: only the smart banner, as wide as the screen,
 * 32, 50 or 90 dp high for a screen up to 400 dp, up to 720 dp, or taller.
 */
public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}

	public int getHeightInPixels(Context context) {
		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		final float screenHeightDp = metrics.heightPixels / metrics.density;
		final int heightDp;
		if (screenHeightDp <= 400) {
			heightDp = 32;
		} else if (screenHeightDp <= 720) {
			heightDp = 50;
		} else {
			heightDp = 90;
		}
		return Math.round(heightDp * metrics.density);
	}
}
