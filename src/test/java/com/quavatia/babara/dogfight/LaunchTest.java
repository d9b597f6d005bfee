package com.quavatia.babara.dogfight;

import static com.quavatia.babara.dogfight.AppDriver.*;
import static org.junit.Assert.*;

import com.quavatia.babara.dogfight.menu.MainMenuLayer;
import com.quavatia.babara.scene.SceneManager;
import com.quavatia.babara.ui.menu.SpriteMenuItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@After
	public void tearDown() {
		org.a.g.c.destroyInstance();
	}

	@Test
	public void launchReachesTheMainMenuWhichThenTakesTouches() {
		MainActivity main = launch().get();
		SceneManager manager = (SceneManager) org.a.g.c.sharedDirector().getRunningScene();
		assertTrue(manager.getCurrentScene() instanceof MainMenuLayer);
		MainMenuLayer menu = (MainMenuLayer) manager.getCurrentScene();
		assertFalse(menu.isInTransit());
		assertTrue(menu.isTouchEnabled());
		ShadowDialog.getLatestDialog().dismiss();

		SpriteMenuItem[] buttons = field(menu, "mainButtons");
		tap(main, buttons[0]);
		assertNotSame(menu, manager.getCurrentScene());
	}
}
