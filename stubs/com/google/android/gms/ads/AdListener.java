package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's AdListener: the two events the stand-in ads can report.
 * AdView and InterstitialAd call onAdLoaded after loadAd; onAdFailedToLoad is never called.
 */
public abstract class AdListener {
	/**
	 * There is no onAdOpened or onAdClosed here, unlike the SDK.
	 */
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
