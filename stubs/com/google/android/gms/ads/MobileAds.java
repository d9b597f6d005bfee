package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK's MobileAds: no ad service is started; initialize only
 * keeps the application id it was given.
 */
public class MobileAds {
	private static String appId = null;

	private MobileAds() {
	}

	public static void initialize(Context context, String applicationId) {
		appId = applicationId;
	}

	/** Stand-in only: the id last given to initialize, or null. */
	public static String getAppId() {
		return appId;
	}
}
