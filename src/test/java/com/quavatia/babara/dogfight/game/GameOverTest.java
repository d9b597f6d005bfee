/*
 * Tests what follows the player's death: the game-over menu and its submit button, the saved
 * destroy count, the unit unlock effect, play again, exit, and back. Games are reached through
 * GameDriver: toMenu takes a saved destroy count and newGame takes the player's unit. die calls
 * shoot with (4, 100) at the player's position and waits 1000 before reading gameOverMenu.
 * tearDown hands cleanup to GameDriver.tearDown.
 */
package com.quavatia.babara.dogfight.game;

import static com.quavatia.babara.dogfight.AppDriver.*;
import static com.quavatia.babara.dogfight.GameDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.util.ReflectionHelpers.setField;

import com.quavatia.babara.dogfight.GameDriver;
import com.quavatia.babara.dogfight.MainActivity;
import com.quavatia.babara.dogfight.R;
import com.quavatia.babara.dogfight.menu.MainMenuLayer;
import com.quavatia.babara.dogfight.settings.UnlockProgress;
import com.quavatia.babara.dogfight.ui.overlay.GameOverMenu;
import com.quavatia.babara.dogfight.ui.overlay.PauseMenu;
import com.quavatia.babara.dogfight.ui.overlay.UnitUnlockEffect;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {
	private MainActivity main;

	@After
	public void tearDown() {
		GameDriver.tearDown();
	}

	/**
	 * savedCount goes to toMenu and unit is the aircraft type the new game starts with.
	 */
	private GameScene start(int savedCount, int unit) {
		main = toMenu(savedCount);
		return newGame(main, unit);
	}

	private GameOverMenu die(GameScene game) {
		shoot(game, 4, 100, player(game).getPositionRef());
		idle(1000);
		return field(game, "gameOverMenu");
	}

	@Test
	public void gameOverShowsTheMenuWithSubmitForAScoreAndSavesTheDestroyCount() {
		GameScene game = start(0, 0);
		// One enemy is shot down before death so the game has a score and a destroy count of 1.
		shoot(game, 0, 100, enemyAt(game, 0, 500, 500).getPositionRef());
		GameOverMenu menu = die(game);
		assertTrue(menu.getVisible());
		assertTrue(menu.isTouchEnabled());
		assertEquals(true, field(field(menu, "submitButton"), "enabled"));
		assertTrue(played(R.raw.sfx_game_over));
		assertEquals(1, UnlockProgress.getInstance().getCount());
		// The count reaches both UnlockProgress and the "unit" shared preferences under
		// destroy_count.
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("unit", 0).getInt("destroy_count", 0));
	}

	@Test
	public void aCountCrossingUnitCostsPlaysTheUnlockEffectOfTheHighest() {
		GameScene game = start(495, 0);
		// The destroy count is forced high so that, on top of the saved 495, it crosses the cost
		// of more than one unit.
		setField(game, "destroyCount", 1010);
		List<org.a.g.f> children = field(die(game), "children");
		// The unlock effect is the game-over menu's last child, and its label names the highest
		// unit crossed, unit 2, as isUnitUnlocked confirms below.
		UnitUnlockEffect effect = (UnitUnlockEffect) children.get(children.size() - 1);
		assertEquals("Eurofighter", field(field(effect, "nameLabel"), "text"));
		assertTrue(played(R.raw.sfx_unlock_start));
		// The unlock sound plays in place of the game-over sound.
		assertFalse(played(R.raw.sfx_game_over));
		assertTrue(UnlockProgress.getInstance().isUnitUnlocked(2));
		idle(5000);
		// The effect removes itself within 5000.
		assertFalse(children.contains(effect));
	}

	@Test
	public void playAgainStartsANewGameWithTheSameAircraft() {
		GameScene game = start(500, 1);
		tap(main, field(die(game), "playAgainButton"));
		GameScene again = (GameScene) current();
		assertNotSame(game, again);
		assertEquals(1, again.getPlayerAircraftType());
		idle(2500);
		// 2500 into the new game, both of the game's first two enemies are in the enemies list.
		assertEquals(2, ((List<?>) field(again, "enemies")).size());
	}

	@Test
	public void exitReturnsToTheMainMenu() {
		GameScene game = start(0, 0);
		tap(main, field(die(game), "exitButton"));
		assertTrue(current() instanceof MainMenuLayer);
		idle(1000);
		// The menu takes touches again only after 1000, once its entry has finished.
		assertTrue(current().isTouchEnabled());
	}

	@Test
	public void withoutAScoreSubmitIsDisabledAndBackNeitherPausesNorLeaves() {
		GameScene game = start(0, 0);
		GameOverMenu menu = die(game);
		// With a score of 0, submit is disabled, and back neither opens the pause menu nor leaves
		// the game.
		assertEquals(false, field(field(menu, "submitButton"), "enabled"));
		main.onBackPressed();
		assertSame(game, current());
		assertFalse(((PauseMenu) field(game, "pauseMenu")).getVisible());
		assertFalse(game.isPaused());
	}
}
