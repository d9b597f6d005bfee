/*
 * Static helpers for an Android app: store links built from a package name, the installed version
 * label, locale and network checks, lenient number parsing and an MD5 hex digest. No method keeps
 * state, so calls need no order. The Context overloads only pass the app's own package name to
 * their String counterparts, and goToMarket builds its two Intents from the two link builders.
 */
package com.quavatia.babara.device;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.opengl.GLSurfaceView;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class DeviceUtils {
	
	public static String getGooglePlayUrl(Context context) {
		return getGooglePlayUrl(context.getPackageName());
	}

	public static String getGooglePlayUrl(String packageName) {
		return "market://details?id=" + packageName;
	}

	public static String getGooglePlayWebUrl(Context context) {
		return getGooglePlayWebUrl(context.getPackageName());
	}

	public static String getGooglePlayWebUrl(String packageName) {
		return "https://play.google.com/store/apps/details?id=" + packageName;
	}


	/**
	 * Returns null when the package lookup fails; otherwise prefixes the versionName, e.g. "1.2"
	 * gives "Version 1.2".
	 */
	public static String getVersion(Context context) {
		String ver = null;
		try {
			final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (info != null) {
				ver = "Version " + info.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return ver;
	}

	public static void goToMarket(Context context) {
		goToMarket(context, context.getPackageName());
	}

	/**
	 * A null or empty package name does nothing. The market link is tried first; only when no
	 * activity handles it is the web link opened instead, with FLAG_ACTIVITY_NEW_TASK added.
	 */
	public static void goToMarket(Context context, String packageName) {
		if(packageName != null && packageName.length() > 0) {
			try {
				Uri uri = Uri.parse(getGooglePlayUrl(packageName));
				context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} catch(ActivityNotFoundException e) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getGooglePlayWebUrl(packageName)));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * False for a null context or any context that is not an Activity.
	 */
	public static boolean isActivityFinishing(Context context) {
		return (context != null && context instanceof Activity) ? ((Activity)context).isFinishing() : false;
	}

	public static boolean isInKeyguardRestrictedInputMode(Context context) {
		KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		return keyguardManager.inKeyguardRestrictedInputMode();
	}

	public static boolean isKorean() {
		return "ko".equalsIgnoreCase(Locale.getDefault().getLanguage());
	}

	/**
	 * True for any connected active network, whatever its type; a null context or
	 * ConnectivityManager gives false.
	 */
	public static boolean isMobileNetworkConnected(Context context) {
		if(context != null) {
			final ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(cm != null) {
				final NetworkInfo info = cm.getActiveNetworkInfo();
				if(info != null && info.isConnected()) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Looks the method up by reflection and invokes it with true; any exception is swallowed, so a
	 * view class without the method is left unchanged.
	 */
	public static void setPreserveEGLContextOnPause(GLSurfaceView glSurfaceView) {
		if(glSurfaceView != null) {
			try {
				Method method = glSurfaceView.getClass().getMethod("setPreserveEGLContextOnPause", boolean.class);
				if(method != null) {
					method.invoke(glSurfaceView, true);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Null, empty or unparseable text gives defaultValue, e.g. toFloat("1.5x", 0f) returns 0f.
	 */
	public static float toFloat(String text, float defaultValue) {
		if (text != null && text.length() > 0) {
			try {
				return Float.parseFloat(text);
			} catch (NumberFormatException ignore) {
			}
		}
		return defaultValue;
	}

	/**
	 * Values outside the int range also throw NumberFormatException, so toInteger("9999999999", 7)
	 * returns 7.
	 */
	public static int toInteger(String text, int defaultValue) {
		if (text != null && text.length() > 0) {
			try {
				return Integer.parseInt(text);
			} catch (NumberFormatException ignore) {
			}
		}
		return defaultValue;
	}

	public static long toLong(String text, long defaultValue) {
		if (text != null && text.length() > 0) {
			try {
				return Long.parseLong(text);
			} catch (NumberFormatException ignore) {
			}
		}
		return defaultValue;
	}

	/**
	 * getBytes() encodes with the platform default charset, and a null text throws before the try
	 * can help.
	 */
	public static String toMD5(String text) {
		String md5 = null;
		try {
			StringBuffer sb = new StringBuffer();
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] raw = md.digest(text.getBytes());
			for (int i=0; i<raw.length; i++) {
				// OR-ing 0x100 forces three hex digits so substring(1,3) keeps a leading zero,
				// e.g. byte 0x0A becomes "10a" and then "0a"; the result is always 32 lowercase
				// hex characters.
				sb.append(Integer.toHexString((raw[i] & 0xFF) | 0x100).substring(1,3));
			}
			md5 = sb.toString();
		} catch (NoSuchAlgorithmException ignore) {
		}
		return md5;
	}

}
