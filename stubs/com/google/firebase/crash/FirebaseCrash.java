package com.google.firebase.crash;

/**
 * Stand-in for Firebase Crash Reporting: nothing is collected or sent.
 */
public final class FirebaseCrash {
	private FirebaseCrash() {
	}

	/**
	 * Ignores the flag in this stub; Firebase Crash Reporting turns collection on or off.
	 */
	public static void setCrashCollectionEnabled(boolean enabled) {
	}
}
