/*
 * Application base that, on process start, stores in a static flag whether the subclass reports a
 * debug build. For debug builds it also turns off crash collection. It then loads screen metrics
 * against the subclass's basis density and length. Subclasses supply every configuration value
 * through the abstract getters.
 */
package com.quavatia.babara;

import android.app.Application;

import com.quavatia.babara.device.ScreenInfo;
import com.google.firebase.crash.FirebaseCrash;

import org.a.b.a;

public abstract class BaseApplication extends Application {
	public static boolean debugBuild = false;

	@Override
	public void onCreate() {
		super.onCreate();

		debugBuild = isDebugBuild();
		if (debugBuild) {
			a.a = 2;
			FirebaseCrash.setCrashCollectionEnabled(false);
		} else {
			a.a = 0;
		}

		ScreenInfo.setBasisDisplay(getBasisScreenDensity(), getBasisScreenLength());
		ScreenInfo.load(getApplicationContext(), isLandscape());
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	public abstract String getImageFolderName();

	public abstract boolean isLandscape();

	public abstract float getBasisScreenDensity();

	public abstract float getBasisScreenLength();

	public abstract boolean isDebugBuild();

	public abstract String[] getScalingExcludeImages();
}
