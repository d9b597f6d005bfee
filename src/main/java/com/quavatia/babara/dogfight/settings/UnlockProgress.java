/*
 * Tracks a persistent destroy count and turns the unlock costs of the player aircraft into
 * cumulative thresholds for each unit. init must run first, because it sets the context and builds
 * the threshold table that the query methods index. The count is read lazily from the "unit"
 * preferences under "destroy_count". It is then kept in memory and written back on every change.
 */
package com.quavatia.babara.dogfight.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavatia.babara.dogfight.sprite.asset.PlayerAircraftAssets;

/**
 * @brief 싱글톤
 */
public class UnlockProgress {
	private static UnlockProgress instance = null;
	private Context context = null;

	private int[] unlockCounts = null;
	private int maxCount = 900000000;
	/**
	 * A value of -1 means not yet loaded, and getCount replaces it with the stored value or 0.
	 */
	private int count = -1;

	private UnlockProgress() {
	}

	public static UnlockProgress getInstance() {
		if (instance == null) {
			synchronized (UnlockProgress.class) {
				if (instance == null)
					instance = new UnlockProgress();
			}
		}
		return instance;
	}

	public static void purgeInstance() {
		synchronized (UnlockProgress.class) {
			if (instance != null) {
				instance.context = null;
				instance = null;
			}
		}
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
		unlockCounts = new int[PlayerAircraftAssets.unlockCosts.length];
		int count = 0;
		// Running sums of the costs become the thresholds: costs {0, 100, 300} give unlockCounts
		// {0, 100, 400} and maxCount 400.
		for (int idx = 0; idx < PlayerAircraftAssets.unlockCosts.length; ++idx) {
			count += PlayerAircraftAssets.unlockCosts[idx];
			unlockCounts[idx] = count;
		}
		maxCount = count;
	}

	public void addCount(int destroyCount) {
		int count = getCount();
		// Once the count has reached maxCount, further kills are ignored and nothing is written.
		if (count < maxCount) {
			int sum = count + destroyCount;
			// Clamped at maxCount: a count of 350 plus 80 is stored as 400 when maxCount is 400.
			this.count = (sum > maxCount) ? maxCount : sum;

			SharedPreferences sp = context.getSharedPreferences("unit",
					Context.MODE_PRIVATE);
			if (sp != null) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt("destroy_count", this.count);
				editor.apply();
			}
		}
	}

	/**
	 * Unlike addCount, this stores the given value without clamping.
	 */
	public void setCount(int count) {
		this.count = count;

		SharedPreferences sp = context.getSharedPreferences("unit",
				Context.MODE_PRIVATE);
		if (sp != null) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("destroy_count", this.count);
			editor.apply();
		}
	}

	public int getCount() {
		if (count == -1) {
			SharedPreferences sp = context.getSharedPreferences("unit",
					Context.MODE_PRIVATE);
			count = (sp != null) ? sp.getInt("destroy_count", 0) : 0;
		}
		return count;
	}

	public int getCountLength() {
		return unlockCounts.length;
	}

	public int getUnitUnlockCount(int idx) {
		return unlockCounts[idx];
	}

	public boolean isUnitUnlocked(int idx) {
		// A unit is unlocked once the count reaches its cumulative threshold: with thresholds {0,
		// 100, 400} and count 120, index 1 is unlocked and index 2 is not.
		return getCount() >= unlockCounts[idx];
	}

	public int getUnlockRemainCount(int idx) {
		int count = getCount();
		// Subtracts the previous unit's threshold and floors the result at 0: count 250 at index 2
		// gives 250 - 100 = 150, while count 50 at index 2 gives 0.
		count -= (idx > 0) ? unlockCounts[idx - 1] : 0;
		return (count <= 0) ? 0 : count;
	}

	public boolean isAllDone() {
		// This needs maxCount + 1, which addCount never reaches because it clamps at maxCount, so
		// it turns true only through setAllDoneCount or setCount.
		return count >= maxCount + 1;
	}

	public void setAllDoneCount() {
		this.setCount(maxCount + 1);
	}
}
