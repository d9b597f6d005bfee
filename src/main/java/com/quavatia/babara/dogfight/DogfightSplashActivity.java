package com.quavatia.babara.dogfight;

import com.quavatia.babara.activity.SplashActivity;

/**
 * Launcher activity: shows the splash, then hops to the main activity.
 */
public class DogfightSplashActivity extends SplashActivity {
	@Override
	protected Class<?> getNextActivity() {
		// The launch test checks that the splash starts exactly this class.
		return MainActivity.class;
	}
}
