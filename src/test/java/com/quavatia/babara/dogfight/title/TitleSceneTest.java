/*
 * Opens the about screen from the first main-menu sub button, gathers what it displays, and checks
 * both ways back. The back key and the back button must each return to the same main menu with a
 * click. Displayed items are collected from the scene's children by reflection: text from children
 * of one type, texture paths from another, and the menu item's normal image. This keeps the checks
 * independent of child order.
 */
package com.quavatia.babara.dogfight.title;

import static com.quavatia.babara.dogfight.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.quavatia.babara.dogfight.MainActivity;
import com.quavatia.babara.dogfight.R;
import com.quavatia.babara.dogfight.menu.MainMenuLayer;
import com.quavatia.babara.dogfight.settings.GameOptions;
import com.quavatia.babara.scene.SceneManager;
import com.quavatia.babara.ui.menu.BlinkMenuItem;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.sound.SoundEngine;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitleSceneTest {
	@Before
	public void setUp() {
		GameOptions.purgeInstance();
	}

	@After
	public void tearDown() {
		org.a.g.c.destroyInstance();
	}

	private static String path(org.a.g.g sprite) {
		// Follows the displayed frame to its texture and returns that texture's path field.
		return ((org.a.g.k.Texture) field(sprite.displayedFrame(), "texture")).path;
	}

	private static TitleScene openAbout(MainActivity main, SceneManager manager, MainMenuLayer menu) {
		BlinkMenuItem[] subButtons = field(menu, "subButtons");
		tap(main, subButtons[0]);
		idle(1000);
		return (TitleScene) manager.getCurrentScene();
	}

	private static void assertBackToMenuWithClick(SceneManager manager, MainMenuLayer menu, SoundPool pool) {
		assertSame(menu, manager.getCurrentScene());
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.sfx_button_click));
		// Clearing played sounds readies the next check, and the wait lets the menu settle before
		// the next step.
		shadowOf(pool).clearPlayed();
		idle(3000);
	}

	@Test
	public void aboutShowsLogoVersionCopyrightAndBackWhichKeyOrButtonLeaveWithAClick() {
		storeTodaysCheck(0, -1);
		MainActivity main = launch().get();
		SceneManager manager = (SceneManager) org.a.g.c.sharedDirector().getRunningScene();
		MainMenuLayer menu = (MainMenuLayer) manager.getCurrentScene();
		SoundPool pool = field(SoundEngine.sharedEngine(), "pool");

		TitleScene about = openAbout(main, manager, menu);
		List<String> shown = new ArrayList<String>();
		// The unchecked cast takes the children as one list type, and children that match no
		// branch are skipped.
		for (org.a.g.f child : (List<org.a.g.f>) field(about, "children")) {
			if (child instanceof org.a.g.d) {
				shown.add((String) field(child, "text"));
			} else if (child instanceof org.a.g.g) {
				shown.add(path((org.a.g.g) child));
			} else if (child == field(about, "menuItem")) {
				shown.add(path((org.a.g.g) field(child, "normal")));
			}
		}
		assertTrue(shown.contains("Version 1.0"));
		assertTrue(shown.contains("\u00A9 SAMPLESOFT"));
		// Either of the two logo images is accepted.
		assertTrue(shown.contains("images/quavatia.png") || shown.contains("images/quavatia_ci.png"));
		assertTrue(shown.contains("images/title_main.png"));
		assertTrue(shown.contains("images/button_back.png"));

		shadowOf(pool).clearPlayed();
		// Played sounds are cleared just before, so the click found afterwards comes from this
		// back press.
		main.onBackPressed();
		assertBackToMenuWithClick(manager, menu, pool);

		about = openAbout(main, manager, menu);
		shadowOf(pool).clearPlayed();
		tap(main, (org.a.g.f) field(about, "menuItem"));
		assertBackToMenuWithClick(manager, menu, pool);
	}
}
