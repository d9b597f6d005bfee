/*
 * Walks through the aircraft selection screen after reaching the menu with toMenu(600). A locked
 * unit shows its progress and ignores taps, and the back button and the back key both return to
 * the main menu. An unlocked unit starts a game with its own type.
 */
package com.quavatia.babara.dogfight.unitselect;

import static com.quavatia.babara.dogfight.AppDriver.*;
import static com.quavatia.babara.dogfight.GameDriver.*;
import static org.junit.Assert.*;

import com.quavatia.babara.dogfight.GameDriver;
import com.quavatia.babara.dogfight.MainActivity;
import com.quavatia.babara.dogfight.game.GameScene;
import com.quavatia.babara.dogfight.menu.MainMenuLayer;
import com.quavatia.babara.ui.menu.SpriteMenuItem;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AircraftSelectionSceneTest {
	@After
	public void tearDown() {
		GameDriver.tearDown();
	}

	@Test
	public void lockedUnitShowsItsCountAndCannotBePickedBackLeavesAndAnUnlockedUnitStartsTheGame() {
		MainActivity main = toMenu(600);
		tapNewGame(main);
		AircraftSelectionScene selection = (AircraftSelectionScene) current();
		SpriteMenuItem locked = unitButton(2);
		// 600 kills minus the 500 that unit 1 needs leaves 100 toward unit 2's cost of 1000.
		assertEquals("100/1000", footer(locked));
		assertEquals(false, field(locked, "enabled"));
		tap(main, locked);
		// The tap on a disabled unit changes nothing, so the same scene is still current.
		assertSame(selection, current());

		tap(main, field(selection, "backButton"));
		assertTrue(current() instanceof MainMenuLayer);
		tapNewGame(main);
		main.onBackPressed();
		assertTrue(current() instanceof MainMenuLayer);

		tapNewGame(main);
		assertEquals(true, field(unitButton(1), "enabled"));
		tap(main, unitButton(1));
		assertEquals(1, ((GameScene) current()).getPlayerAircraftType());
	}

	private static String footer(SpriteMenuItem button) {
		List<org.a.g.f> children = field(button, "children");
		// The footer is the button's last child, and its text field holds the progress string.
		return field(children.get(children.size() - 1), "text");
	}
}
