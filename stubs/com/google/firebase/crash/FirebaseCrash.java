package com.google.firebase.crash;

/**
 * Stand-in for Firebase Crash Reporting: nothing is collected or sent; it keeps whether crash
 * collection is enabled (true until told otherwise).
 */
public final class FirebaseCrash {
	private static boolean crashCollectionEnabled = true;

	private FirebaseCrash() {
	}

	public static void setCrashCollectionEnabled(boolean enabled) {
		crashCollectionEnabled = enabled;
	}

	public static boolean isCrashCollectionEnabled() {
		return crashCollectionEnabled;
	}
}
