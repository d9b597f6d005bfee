/*
 * Holds process-wide screen measurements in static fields and derives the scales a game layout
 * needs from them. load reads DisplayMetrics, orients width and height, detects the navigation bar
 * and tablet resource, recomputes density for tablets, and passes the basis and device densities
 * plus the threshold to k. Every getter returns 0 or false defaults until load runs, so
 * setBasisDisplay and setPowSizeThresholdRange must come before load to take effect. updateSize
 * must follow load, since it subtracts from the loaded device height.
 */
package com.quavatia.babara.device;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.quavatia.babara.R;

import org.a.g.k;

public class ScreenInfo {

	/**
	 * Reference display the layout is designed for; scaleRatio and the small-screen test compare
	 * against these.
	 */
	private static float basisScreenDensity = 2.0f;
	private static float basisScreenLength = 1280.0f;
	private static int powSizeThreshold = 5;

	private static float deviceDensity = 0;
	private static int deviceWidth = 0;
	private static int deviceHeight = 0;
	private static int deviceHalfWidth = 0;
	private static int deviceHalfHeight = 0;
	private static float gameWidth = 0;
	private static float gameHeight = 0;
	private static float gameHalfWidth = 0;
	private static float gameHalfHeight = 0;
	private static int adAreaHeight = 0;
	private static boolean smallScreen = false;
	private static boolean tinyScreen = false;
	private static float scaleRatio = 1.0f;

	private static boolean tablet = false;
	private static float tabletDensityFactor = 1.0f;

	private static boolean onScreenNavigationBar = false;
	private static int onScreenNavigationBarHeight = 0;
	
	/**
	 * With referenceWidth the longer side becomes deviceWidth, otherwise the shorter one does,
	 * e.g. 1080x1920 metrics give width 1080 and height 1920 when false, and width 1920 when true.
	 */
	private static void applyScreenSize(Context context, boolean referenceWidth) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		deviceDensity = metrics.density;
		if (referenceWidth) {
			if (metrics.heightPixels > metrics.widthPixels) {
				deviceWidth = metrics.heightPixels;
				deviceHeight = metrics.widthPixels;
			} else {
				deviceWidth = metrics.widthPixels;
				deviceHeight = metrics.heightPixels;
			}
		} else {
			if (metrics.widthPixels > metrics.heightPixels) {
				deviceWidth = metrics.heightPixels;
				deviceHeight = metrics.widthPixels;
			} else {
				deviceWidth = metrics.widthPixels;
				deviceHeight = metrics.heightPixels;
			}
		}
	}

	/**
	 * Replaces the metrics density with one scaled from the long side, each step floored to one
	 * decimal. Example, long side 1600 and basis 1280: 1.25 becomes factor 1.2, density 2.0*1.2
	 * gives 2.4; a 2560 side gives factor 2.0 and density 4.0.
	 */
	private static void updateTabletScale(boolean referenceWidth) {
		if(referenceWidth) {
			tabletDensityFactor = (float)Math.floor(deviceWidth / basisScreenLength * 10.0f) / 10.0f;
			deviceDensity = (float)Math.floor(basisScreenDensity * tabletDensityFactor * 10.0f) / 10.0f;
		} else {
			tabletDensityFactor = (float)Math.floor(deviceHeight / basisScreenLength * 10.0f) / 10.0f;
			deviceDensity = (float)Math.floor(basisScreenDensity * tabletDensityFactor * 10.0f) / 10.0f;
		}
	}

	/**
	 * Below Ice Cream Sandwich the answer is always false. The system bool resource wins when it
	 * exists; without it a bar is assumed only when the device has neither a permanent menu key
	 * nor a back key.
	 */
	private static boolean detectOnScreenNavigationBar(Context context) {
		boolean result = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			Resources resources = context.getResources();

			int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
			if (id > 0) {
				result = resources.getBoolean(id);
			} else {
				// Check for keys
				boolean androidHasMenuKeys = ViewConfiguration.get(context).hasPermanentMenuKey();
				boolean deviceHasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
				if (!androidHasMenuKeys && !deviceHasBackKey) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Reads the landscape dimension when referenceWidth is set, otherwise the portrait one, and
	 * returns 0 when the system has no such resource; the value is stored whether or not a bar was
	 * detected.
	 */
	private static int getNavigationBarHeight(Context context, boolean referenceWidth) {
		Resources resources = context.getResources();

		int id = resources.getIdentifier(referenceWidth ? "navigation_bar_height_landscape" : "navigation_bar_height", "dimen", "android");
		if (id > 0) {
			return resources.getDimensionPixelSize(id);
		}
		return 0;
	}

    /** dip to pixel */
    public static float dipToPixel(float dip) {
		// Adds 0.5 for rounding but does not truncate, so density 3.0 and 10 dip give 30.5.
		return (deviceDensity * dip) + 0.5f;
    }

    /** dip to pixel */
    public static int dipToPixel(int dip) {
		return (int)((deviceDensity * dip) + 0.5f);
    }

    public static int getAdAreaHeight() {
		return adAreaHeight;
	}

	public static float getBasisScreenDensity() {
		return basisScreenDensity;
	}

	public static float getBasisScreenLength(){
		return basisScreenLength;
	}

	public static float getDeviceDensity() {
		return deviceDensity;
	}

	public static int getDeviceHalfHeight() {
		return deviceHalfHeight;
	}

	public static int getDeviceHalfWidth() {
		return deviceHalfWidth;
	}

	public static int getDeviceHeight() {
		return deviceHeight;
	}

	public static int getDeviceWidth() {
		return deviceWidth;
	}

	public static float getGameHalfHeight() {
		return gameHalfHeight;
	}

	public static float getGameHalfWidth() {
		return gameHalfWidth;
	}

	public static float getGameHeight() {
		return gameHeight;
	}

	public static float getGameWidth() {
		return gameWidth;
	}

	public static int getOnScreenNavigationBarHeight() {
		return onScreenNavigationBarHeight;
	}

	public static float getScaleRatio() {
		return scaleRatio;
	}

	public static float getTabletDensityFactor() {
		return tabletDensityFactor;
	}

	public static boolean hasOnScreenNavigationBar() {
		return onScreenNavigationBar;
	}

	public static boolean isSmallScreen() {
		return smallScreen;
	}

	public static boolean isTablet() {
		return tablet;
	}

	public static boolean isTinyScreen() {
		return tinyScreen;
	}

	public static void load(Context context) {
		load(context, false);
	}

	public static void load(Context context, boolean referenceWidth) {
		applyScreenSize(context, referenceWidth);

		deviceHalfWidth = deviceWidth / 2;
		deviceHalfHeight = deviceHeight / 2;
		gameWidth = deviceWidth;
		gameHeight = deviceHeight;
		gameHalfWidth = deviceHalfWidth;
		gameHalfHeight = deviceHalfHeight;

		onScreenNavigationBar = detectOnScreenNavigationBar(context);
		onScreenNavigationBarHeight = getNavigationBarHeight(context, referenceWidth);
		// The tablet flag comes from an app resource, so it can differ by resource qualifiers
		// rather than by measured size.
		tablet = context.getResources().getBoolean(R.bool.babaralib_device_tablet);

		if(tablet) {
			updateTabletScale(referenceWidth);
		}
		
		// Computed after any tablet adjustment, e.g. density 3.0 against basis 2.0 gives 1.5.
		scaleRatio = deviceDensity / basisScreenDensity;
		k.setDensity(basisScreenDensity, deviceDensity);
		k.setPowSizeThresholdRange(powSizeThreshold);
		
		// Both tests use the long side when referenceWidth is set and deviceHeight otherwise; 720
		// is small (below 1280) but not tiny (at least 500).
		if(referenceWidth) {
			smallScreen = (deviceWidth < basisScreenLength);
			tinyScreen = !(deviceWidth >= 500);
		} else {
			smallScreen = (deviceHeight < basisScreenLength);
			tinyScreen = !(deviceHeight >= 500);
		}
	}

	/** pixel to dip */
    public static int pixelToDip(int pixel) {
        // Relies on load having set deviceDensity; density 3.0 maps 46 px to 15.33+0.5, truncated
        // to 15.
        return (int)(pixel / deviceDensity + 0.5);
    }

	/**
	 * setup basis value
	 * @param density		default is 2.0
	 * @param length		default is 1280.0
	 */
	public static void setBasisDisplay(float density, float length) {
		// Zero or negative arguments are ignored and the previous value kept.
		if(density > 0) {
			basisScreenDensity = density;
		}
		if(length > 0) {
			basisScreenLength = length;
		}
	}

	public static void setPowSizeThresholdRange(int thresholdRange) {
		powSizeThreshold = thresholdRange;
	}

	/**
	 * Only the game height shrinks; each call starts again from deviceHeight, e.g. 1920 with a 100
	 * px ad gives 1820 and half 910.
	 */
	public static void updateSize(int adHeight) {
		adAreaHeight = adHeight;
		gameHeight = deviceHeight - adAreaHeight;
		gameHalfHeight = gameHeight / 2.0f;
	}

}
