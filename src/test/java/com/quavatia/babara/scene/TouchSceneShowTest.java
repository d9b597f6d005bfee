package com.quavatia.babara.scene;

import static com.quavatia.babara.dogfight.AppDriver.*;
import static org.junit.Assert.*;

import com.quavatia.babara.dogfight.MainActivity;
import com.quavatia.babara.dogfight.game.GameScene;
import com.quavatia.babara.dogfight.unitselect.AircraftSelectionScene;
import com.quavatia.babara.ui.menu.SpriteMenuItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TouchSceneShowTest {
	@After
	public void tearDown() {
		org.a.g.c.destroyInstance();
	}

	@Test
	public void aSceneTakesTouchesAfterItsShowAndItsButtonSendsItself() {
		MainActivity main = launch().get();
		ShadowDialog.getLatestDialog().dismiss();
		SceneManager manager = (SceneManager) org.a.g.c.sharedDirector().getRunningScene();
		SpriteMenuItem[] buttons = field(manager.getCurrentScene(), "mainButtons");
		tap(main, buttons[0]);

		AircraftSelectionScene selection = (AircraftSelectionScene) manager.getCurrentScene();
		SpriteMenuItem unit = field(selection, "bottomRightButton");
		tap(main, unit);
		assertTrue(selection.isInTransit());
		assertSame(selection, manager.getCurrentScene());

		idle(400);
		tap(main, unit);
		assertEquals(0, ((GameScene) manager.getCurrentScene()).getPlayerAircraftType());
	}
}
