package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for Firebase Analytics: nothing is sent or kept. One instance per application.
 */
public final class FirebaseAnalytics {
	private static FirebaseAnalytics instance = null;

	private final Context application;

	private FirebaseAnalytics(Context application) {
		this.application = application;
	}

	/** The same instance for every call within one application. */
	public static synchronized FirebaseAnalytics getInstance(Context context) {
		final Context application = context.getApplicationContext();
		if (instance == null || instance.application != application) {
			instance = new FirebaseAnalytics(application);
		}
		return instance;
	}

	/**
	 * Does nothing in this stub, unlike Firebase Analytics, which records the event.
	 */
	public void logEvent(String name, Bundle params) {
	}
}
