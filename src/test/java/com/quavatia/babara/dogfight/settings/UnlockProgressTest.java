/*
 * Checks how the saved destroy count unlocks units one after another, and that added kills are
 * saved and capped. progress writes a count straight into the "unit" preferences, and reload
 * rebuilds the singleton so every check reads what is stored.
 */
package com.quavatia.babara.dogfight.settings;

import static org.junit.Assert.*;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnlockProgressTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		UnlockProgress.purgeInstance();
	}

	private UnlockProgress progress(int savedCount) {
		// commit writes synchronously, so the following init sees the new count.
		app.getSharedPreferences("unit", 0).edit().putInt("destroy_count", savedCount).commit();
		return reload();
	}

	private UnlockProgress reload() {
		UnlockProgress.purgeInstance();
		UnlockProgress progress = UnlockProgress.getInstance();
		progress.init(app);
		return progress;
	}

	@Test
	public void eachUnitUnlocksAtTheSumOfTheCostsUpToItAndCountsFromThePreviousOne() {
		UnlockProgress progress = progress(499);
		assertTrue(progress.isUnitUnlocked(0));
		assertFalse(progress.isUnitUnlocked(1));
		// With 499 saved, unit 1 (cost 500) is locked and counts 499 toward it. Unit 2 counts 0
		// because unit 1 has not yet been reached.
		assertEquals(499, progress.getUnlockRemainCount(1));
		assertEquals(0, progress.getUnlockRemainCount(2));
		progress = progress(1500);
		assertTrue(progress.isUnitUnlocked(2));
		assertFalse(progress.isUnitUnlocked(3));
		// At 1500 unit 2 is just unlocked, so unit 3's count starts again at 0.
		assertEquals(0, progress.getUnlockRemainCount(3));
		progress = progress(4499);
		// The cost sums are 500, 1500 and 4500, so at 4499 unit 3 counts 4499 - 1500 = 2999 of its
		// 3000.
		assertEquals(2999, progress.getUnlockRemainCount(3));
		assertFalse(progress.isUnitUnlocked(3));
	}

	@Test
	public void addedKillsAreSavedAndStopAtTheLastUnitsCost() {
		progress(4490).addCount(6);
		UnlockProgress progress = reload();
		assertEquals(4496, progress.getCount());
		progress.addCount(20);
		// 4496 + 20 would be 4516, but the count stops at 4500, the sum at which unit 3 unlocks.
		assertEquals(4500, reload().getCount());
		assertTrue(reload().isUnitUnlocked(3));
	}
}
