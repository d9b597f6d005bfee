/*
 * Triggers short device vibrations for damage and destruction, held in one shared instance. init
 * takes the GameOptions instance and keeps the system vibrator only when the device reports one.
 * Each vibrate call requires both a vibrator and the vibration option to be enabled at call time.
 * On a device without a vibrator, both calls do nothing.
 */
package com.quavatia.babara.dogfight.settings;

import android.content.Context;
import android.os.Vibrator;

/**
 * @brief 진동 관리. 싱글톤
 */
public class VibrationManager {
	private static VibrationManager instance = null;
	
	/**
	 * These durations are in milliseconds as passed to Vibrator.vibrate, so a destroy vibrates
	 * twice as long as a damage hit.
	 */
	final private int damageDuration = 500;
	final private int destroyDuration = 1000;
	
	private GameOptions options = null;
	private Vibrator vibrator = null;
	
	private VibrationManager() {
	}
	private void release() {
		vibrator = null;
	}

	public static VibrationManager getInstance() {
		if (instance == null) {
			synchronized (VibrationManager.class) {
				if (instance == null)
					instance = new VibrationManager();
			}
		}
		return instance;
	}
	public static void purgeInstance() {
		synchronized (VibrationManager.class) {
			if (instance != null) {
				instance.release();
				instance = null;
			}
		}
	}

	public void init(Context context) {
		this.options = GameOptions.getInstance();

		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// Leaving the field null on devices without a vibrator is what makes the vibrate methods
		// skip silently.
		if (v != null && v.hasVibrator()) {
			vibrator = v;
		}
	}

	public void vibrateDamage() {
		// The vibrator null check comes first, so options is consulted only when a vibrator was
		// found in init.
		if (vibrator != null && options.isVibrateEnabled()) {
			vibrator.vibrate(damageDuration);
		}
	}

	public void vibrateDestroy() {
		if (vibrator != null && options.isVibrateEnabled()) {
			vibrator.vibrate(destroyDuration);
		}
	}
}
