/*
 * Keeps the sound-effect and vibration on/off settings for the game in one shared instance, backed
 * by the "Options" preferences file. Each setting is cached in an int that is -1 until first read,
 * then 1 or 0. A getter loads the stored boolean only on that first read, defaulting to enabled. A
 * setter updates the cache at once and then writes it through. Calling init first gives the
 * instance an application context; without it, the preferences are reached through the cocos2d
 * director's activity.
 */
package com.quavatia.babara.dogfight.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @brief 옵션 상태 관리. 싱글톤
 */
public class GameOptions {
	private static GameOptions instance = null;
	private Context context = null;
	
	/**
	 * Tri-state cache: -1 means not yet read from preferences, 1 means enabled and 0 means
	 * disabled; vibrateState below follows the same rule.
	 */
	private int soundEffectState = -1;
	private int vibrateState = -1;

	private GameOptions() {}
	/**
	 * Returns null when no context is known and the director has no activity, so every caller must
	 * check for null before touching preferences.
	 */
	private SharedPreferences getPreferences() {
		if (context == null) {
			context = org.cocos2d.nodes.CCDirector.sharedDirector().getActivity();
		}
		return (context != null) ? context.getSharedPreferences("Options", Context.MODE_PRIVATE) : null;
	}

	public static GameOptions getInstance() {
		if (instance == null) {
			synchronized (GameOptions.class) {
				if (instance == null)
					instance = new GameOptions();
			}
		}
		return instance;
	}
	public static void purgeInstance() {
		synchronized (GameOptions.class) {
			// Dropping the context along with the instance means a later getInstance starts with
			// both flags at -1 and reloads them from storage.
			if (instance != null) {
				instance.context = null;
				instance = null;
			}
		}
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
		// Reading the flag here fills its cache right away, so later play calls do not hit storage
		// for it.
		this.isSoundEffectEnabled();
	}

	public void enableSoundEffect(boolean enable) {
		// The cache is set before the write, so the new value takes effect in memory even when no
		// preferences are reachable.
		soundEffectState = enable ? 1 : 0;
		SharedPreferences sp = getPreferences();
		if (sp != null) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("enable_sound_effect", enable);
			editor.apply();
		}
	}
	public boolean isSoundEffectEnabled() {
		if (soundEffectState == -1) {
			// Starts as enabled, so the result is true when preferences are unavailable as well as
			// when the key is missing.
			soundEffectState = 1;
			SharedPreferences sp = getPreferences();
			if (sp != null) {
				soundEffectState = (sp.getBoolean("enable_sound_effect", true)) ? 1 : 0;
			}
		}
		return soundEffectState == 1;
	}
	
	public void enableVibrate(boolean enable) {
		vibrateState = enable ? 1 : 0;
		SharedPreferences sp = getPreferences();
		if (sp != null) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("enable_vibrate", enable);
			editor.apply();
		}
	}
	public boolean isVibrateEnabled() {
		if (vibrateState == -1) {
			vibrateState = 1;
			SharedPreferences sp = getPreferences();
			if (sp != null) {
				vibrateState = (sp.getBoolean("enable_vibrate", true)) ? 1 : 0;
			}
		}
		return vibrateState == 1;
	}
}
