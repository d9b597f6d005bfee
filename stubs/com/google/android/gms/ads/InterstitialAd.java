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
	private String adUnitId = null;
	private AdListener adListener = null;
	private AdRequest lastRequest = null;
	private boolean loaded = false;
	private int showCount = 0;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public AdListener getAdListener() {
		return adListener;
	}

	public void loadAd(AdRequest request) {
		lastRequest = request;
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

	public boolean isLoaded() {
		return loaded;
	}

	/** Marks a loaded ad shown; an ad that has not loaded is not shown. */
	public void show() {
		if (loaded) {
			loaded = false;
			showCount++;
		}
	}

	/** Stand-in only: the request last given to loadAd, or null. */
	public AdRequest getLastRequest() {
		return lastRequest;
	}

	/** Stand-in only: true once a loaded ad was shown. */
	public boolean isShown() {
		return showCount > 0;
	}

	/** Stand-in only: how many loaded ads were shown. */
	public int getShowCount() {
		return showCount;
	}
}
