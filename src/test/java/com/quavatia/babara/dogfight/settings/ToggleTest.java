/*
 * Checks the sound and vibration toggles on the main menu, the aircraft selection screen, the
 * pause menu and the game-over menu. Each tap flips the GameOptions singleton, which the test then
 * reads back in three ways: whether the button click is heard, whether a damage vibration starts,
 * and what a freshly built GameOptions reads. flipBoth works from whatever state it finds, so the
 * later screens do not depend on what the earlier ones left.
 */
package com.quavatia.babara.dogfight.settings;

import static com.quavatia.babara.dogfight.AppDriver.*;
import static com.quavatia.babara.dogfight.GameDriver.player;
import static com.quavatia.babara.dogfight.GameDriver.shoot;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;
import android.os.Vibrator;

import com.quavatia.babara.dogfight.MainActivity;
import com.quavatia.babara.dogfight.R;
import com.quavatia.babara.dogfight.game.GameScene;
import com.quavatia.babara.scene.SceneManager;
import com.quavatia.babara.ui.menu.BlinkMenuItem;

import org.cocos2d.sound.SoundEngine;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class ToggleTest {
	@Before
	public void setUp() {
		GameOptions.purgeInstance();
	}

	@After
	public void tearDown() {
		org.a.g.c.destroyInstance();
	}

	private static SceneManager manager() {
		return (SceneManager) org.a.g.c.sharedDirector().getRunningScene();
	}

	/** Taps a toggle and tells whether that tap's click was heard. */
	private static boolean tapHeard(MainActivity main, org.a.g.f toggle) {
		SoundPool pool = field(SoundEngine.sharedEngine(), "pool");
		shadowOf(pool).clearPlayed();
		tap(main, toggle);
		return shadowOf(pool).wasResourcePlayed(R.raw.sfx_button_click);
	}

	private static boolean damageVibrates(MainActivity main) {
		ShadowVibrator vibrator = shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE));
		// Resetting first means isVibrating reflects only the vibrateDamage call that follows.
		ShadowVibrator.reset();
		VibrationManager.getInstance().vibrateDamage();
		return vibrator.isVibrating();
	}

	private static void assertFreshOptionsRead(MainActivity main, boolean sound, boolean vibrate) {
		// Purging forces getInstance to build a new object, so the values come from init and not
		// from the object the taps changed.
		GameOptions.purgeInstance();
		GameOptions fresh = GameOptions.getInstance();
		fresh.init(main);
		assertEquals(sound, fresh.isSoundEffectEnabled());
		assertEquals(vibrate, fresh.isVibrateEnabled());
	}

	@Test
	public void mainMenuTogglesFlipTheOptionsThatSoundAndVibrationFollowAndAFreshReadKeeps() {
		storeTodaysCheck(0, -1);
		MainActivity main = launch().get();
		idle(1000);
		BlinkMenuItem[] subButtons = field(manager().getCurrentScene(), "subButtons");
		BlinkMenuItem sound = subButtons[2];
		BlinkMenuItem vibrate = subButtons[3];
		// Both options start on.
		assertTrue(sound.isSelected() && vibrate.isSelected());

		// The tap that turns sound off plays no click, but the tap that turns it back on does, so
		// the click follows the new setting.
		assertFalse(tapHeard(main, sound));
		assertFalse(sound.isSelected());
		assertTrue(tapHeard(main, sound));
		assertTrue(sound.isSelected());

		tap(main, vibrate);
		assertFalse(vibrate.isSelected());
		// With vibration off, damage does not vibrate; turning it on again restores the vibration.
		assertFalse(damageVibrates(main));
		tap(main, vibrate);
		assertTrue(damageVibrates(main));

		// One more tap on each leaves both off, and a fresh read sees false for both.
		tap(main, sound);
		tap(main, vibrate);
		assertFreshOptionsRead(main, false, false);
	}

	/** Taps both toggles of a screen, which show the options as they are, and checks both flipped. */
	private static void flipBoth(MainActivity main, org.a.g.f screen, String sound, String vibrate) {
		GameOptions options = GameOptions.getInstance();
		boolean wasSound = options.isSoundEffectEnabled();
		boolean wasVibrate = options.isVibrateEnabled();
		BlinkMenuItem soundToggle = field(screen, sound);
		BlinkMenuItem vibrateToggle = field(screen, vibrate);
		// Each toggle's selected state must match its option before the tap.
		assertEquals(wasSound, soundToggle.isSelected());
		assertEquals(wasVibrate, vibrateToggle.isSelected());
		tap(main, soundToggle);
		tap(main, vibrateToggle);
		assertEquals(!wasSound, options.isSoundEffectEnabled());
		assertEquals(!wasVibrate, options.isVibrateEnabled());
	}

	@Test
	public void selectionPauseAndGameOverTogglesFlipTheOptions() {
		storeTodaysCheck(0, -1);
		MainActivity main = launch().get();
		SceneManager manager = manager();
		// mainButtons[0] opens the aircraft selection screen, which is read after its 1.5 s
		// transition.
		tap(main, ((org.a.g.f[]) field(manager.getCurrentScene(), "mainButtons"))[0]);
		idle(1500);
		org.a.g.f selection = manager.getCurrentScene();
		flipBoth(main, selection, "soundButton", "vibrateButton");

		// bottomRightButton starts a game with the chosen unit.
		tap(main, (org.a.g.f) field(selection, "bottomRightButton"));
		idle(1500);
		GameScene game = (GameScene) manager.getCurrentScene();
		// Back pauses the game, and the wait lets the pause menu show before its toggles are
		// tapped.
		main.onBackPressed();
		idle(1000);
		flipBoth(main, (org.a.g.f) field(game, "pauseMenu"), "soundToggle", "vibrateToggle");

		// Back resumes, then a heavy burst at the player ends the game so that the game-over menu
		// appears.
		main.onBackPressed();
		shoot(game, 4, 100, player(game).getPositionRef());
		idle(1000);
		org.a.g.f gameOverMenu = field(game, "gameOverMenu");
		assertTrue(gameOverMenu.getVisible());
		flipBoth(main, gameOverMenu, "soundToggle", "vibrateToggle");
	}
}
