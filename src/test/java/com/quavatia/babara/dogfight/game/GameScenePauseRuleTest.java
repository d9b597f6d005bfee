package com.quavatia.babara.dogfight.game;

import static com.quavatia.babara.dogfight.AppDriver.*;
import static org.junit.Assert.*;

import com.quavatia.babara.dogfight.MainActivity;
import com.quavatia.babara.dogfight.ui.overlay.PauseMenu;
import com.quavatia.babara.scene.SceneManager;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameScenePauseRuleTest {
	@After
	public void tearDown() {
		org.a.g.c.destroyInstance();
	}

	@Test
	public void pausingStopsTheGameTimersWhileThePauseMenuStillShows() {
		MainActivity main = launch().get();
		ShadowDialog.getLatestDialog().dismiss();
		main.onSelectionSceneAircraftSelected(0);
		SceneManager manager = (SceneManager) org.a.g.c.sharedDirector().getRunningScene();
		GameScene game = (GameScene) manager.getCurrentScene();
		List<?> markers = field(game, "markers");
		List<?> enemies = field(game, "enemies");
		idle(100);

		main.onBackPressed();
		assertTrue(game.isPaused());
		int units = markers.size() + enemies.size();
		idle(4000);
		assertEquals(units, markers.size() + enemies.size());

		PauseMenu pauseMenu = field(game, "pauseMenu");
		assertFalse(pauseMenu.isActionRunning());
		tap(main, field(pauseMenu, "resumeButton"));
		assertFalse(game.isPaused());
	}
}
