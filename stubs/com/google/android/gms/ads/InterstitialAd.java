package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd: nothing is fetched or shown. loadAd
 * marks the ad loaded and reports onAdLoaded to the listener, posted to the main looper as the SDK
 * would; show() only marks a loaded ad shown (and no longer loaded).
 */
public class InterstitialAd {
	private AdListener adListener = null;
	private boolean loaded = false;
	private int showCount = 0;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public void loadAd(AdRequest request) {
		// This loads with no ad unit id set, where the SDK throws.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				if (adListener != null) {
					adListener.onAdLoaded();
				}
			}
		});
	}

	/** Marks a loaded ad shown; an ad that has not loaded is not shown. */
	public void show() {
		if (loaded) {
			loaded = false;
			showCount++;
		}
	}

	/** Stand-in only: how many loaded ads were shown. */
	public int getShowCount() {
		return showCount;
	}
}
