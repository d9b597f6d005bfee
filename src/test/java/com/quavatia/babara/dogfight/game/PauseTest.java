/*
 * Drives pause and resume through the back key, the pause menu's buttons and the activity
 * lifecycle. It checks that a paused game freezes the player, the markers and enemy spawning, and
 * that the joystick stops taking touches. startAndPause is the common path: open the menu, start a
 * game, press back, then wait for the menu's animation to end. The last test checks that, under a
 * lock screen, an unlock receiver is registered on resume and dropped either when the app leaves
 * again or once the unlock arrives.
 */
package com.quavatia.babara.dogfight.game;

import static com.quavatia.babara.dogfight.AppDriver.*;
import static com.quavatia.babara.dogfight.GameDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Intent;

import com.quavatia.babara.dogfight.GameDriver;
import com.quavatia.babara.dogfight.MainActivity;
import com.quavatia.babara.dogfight.c.c.f.aircraft.PlayerAircraft;
import com.quavatia.babara.dogfight.control.VirtualJoystick;
import com.quavatia.babara.dogfight.menu.MainMenuLayer;
import com.quavatia.babara.dogfight.ui.overlay.PauseMenu;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {
	private MainActivity main;
	private GameScene game;
	private PauseMenu menu;

	@After
	public void tearDown() {
		GameDriver.tearDown();
	}

	private void startAndPause() {
		main = toMenu(0);
		game = newGame(main, 0);
		menu = field(game, "pauseMenu");
		main.onBackPressed();
		// The one-second wait lets the pause menu's show animation finish, which the first test
		// confirms through isActionRunning.
		idle(1000);
	}

	/**
	 * Compares y only, so the answer depends on the player drifting vertically during the 200 ms
	 * of frames.
	 */
	private boolean playerMoves() {
		PlayerAircraft player = player(game);
		float y = player.getPositionRef().b_3;
		idle(200);
		return y != player.getPositionRef().b_3;
	}

	@Test
	public void backShowsThePauseMenuAndStopsTheGame() {
		startAndPause();
		assertTrue(menu.getVisible());
		assertTrue(menu.isTouchEnabled());
		assertFalse(menu.isActionRunning());
		assertTrue(game.isPaused());
		assertFalse(((VirtualJoystick) field(game, "controller")).isTouchEnabled());
		assertFalse(playerMoves());
		List<?> markers = field(game, "markers");
		int shown = markers.size();
		// Three seconds of frames leave both the marker count and the empty enemy list unchanged,
		// so nothing spawns while paused.
		idle(3000);
		assertEquals(shown, markers.size());
		assertTrue(((List<?>) field(game, "enemies")).isEmpty());
	}

	@Test
	public void resumeByTheButtonOrByBackContinuesTheGame() {
		startAndPause();
		tap(main, field(menu, "resumeButton"));
		assertFalse(menu.getVisible());
		assertFalse(game.isPaused());
		assertTrue(((VirtualJoystick) field(game, "controller")).isTouchEnabled());
		assertTrue(playerMoves());
		// Back pauses again, and once the menu has settled a second back resumes just as the
		// resume button did.
		main.onBackPressed();
		idle(1000);
		main.onBackPressed();
		assertFalse(menu.getVisible());
		assertTrue(playerMoves());
		idle(2000);
		// Two seconds of running play bring in exactly two enemies.
		assertEquals(2, ((List<?>) field(game, "enemies")).size());
	}

	@Test
	public void exitFromThePauseMenuReturnsToTheMainMenu() {
		startAndPause();
		tap(main, field(menu, "exitButton"));
		assertTrue(current() instanceof MainMenuLayer);
		// Touch on the main menu is checked only after this wait.
		idle(1000);
		assertTrue(current().isTouchEnabled());
	}

	@Test
	public void leavingTheAppPausesTheGameUntilResumeAndBackIsIgnoredWhileTheMenuAnimates() {
		ActivityController<MainActivity> app = launch();
		main = app.get();
		game = newGame(main, 0);
		menu = field(game, "pauseMenu");
		// Pausing the activity alone pauses the game and shows the menu, with no key press.
		app.pause();
		assertTrue(game.isPaused());
		assertTrue(menu.getVisible());
		app.resume();
		// This back comes right after resume while the menu is still animating, so it is ignored
		// and the game stays paused.
		main.onBackPressed();
		assertTrue(game.isPaused());
		assertTrue(menu.isActionRunning());
		idle(1000);
		assertTrue(game.isPaused());
		assertFalse(playerMoves());
		// Once the animation has run, back resumes the game.
		main.onBackPressed();
		assertFalse(game.isPaused());
		assertTrue(playerMoves());
	}

	@Test
	public void underTheLockScreenResumeWaitsForTheUnlockUntilTheAppLeavesAgain() {
		ActivityController<MainActivity> app = launch();
		main = app.get();
		// The keyguard shadow reports restricted input, as under a lock screen.
		shadowOf(main.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
		Intent unlock = new Intent(Intent.ACTION_USER_PRESENT);
		app.pause().resume();
		// Resuming under the lock screen registers exactly one ACTION_USER_PRESENT receiver.
		assertEquals(1, shadowOf(main.getApplication()).getReceiversForIntent(unlock).size());
		app.pause();
		// Leaving again unregisters it, so no receiver outlives the pause.
		assertTrue(shadowOf(main.getApplication()).getReceiversForIntent(unlock).isEmpty());
		app.resume();
		main.sendBroadcast(unlock);
		idle(20);
		// The unlock broadcast is handled, and the receiver removes itself.
		assertTrue(shadowOf(main.getApplication()).getReceiversForIntent(unlock).isEmpty());
		app.pause();
	}
}
