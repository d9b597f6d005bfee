/*
 * Drives the app's launch paths under Robolectric: the splash activity's focus-timed hop, the
 * permission notice, the main menu's readiness for touches, and the exit confirmation on back.
 * Most tests start from AppDriver.launch, which returns an activity controller, and read the
 * current scene from the SceneManager that org.a.g.c.sharedDirector() returns as its running
 * scene. tearDown destroys that shared instance so no scene carries into the next test. The two
 * helpers find the latest alert dialog, check that it is the permission notice, and click a
 * button, then call idle(10) so the click's work can run before the caller asserts.
 */
package com.quavatia.babara.dogfight;

import static com.quavatia.babara.dogfight.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.quavatia.babara.dogfight.menu.MainMenuLayer;
import com.quavatia.babara.scene.SceneManager;
import com.quavatia.babara.ui.menu.SpriteMenuItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@After
	public void tearDown() {
		// Clears the shared instance that launch created, so the next test's launch does not find
		// this test's scenes.
		org.a.g.c.destroyInstance();
	}

	@Test
	public void launchReachesTheMainMenuWhichThenTakesTouches() {
		MainActivity main = launch().get();
		SceneManager manager = (SceneManager) org.a.g.c.sharedDirector().getRunningScene();
		// The menu must be the current scene, with no transition in progress and touches enabled,
		// before the tap further down can be expected to change scenes.
		assertTrue(manager.getCurrentScene() instanceof MainMenuLayer);
		MainMenuLayer menu = (MainMenuLayer) manager.getCurrentScene();
		assertFalse(menu.isInTransit());
		assertTrue(menu.isTouchEnabled());
		// The latest dialog after a launch is the permission notice, which the notice tests below
		// check by its title; it is dismissed before the menu is tapped.
		ShadowDialog.getLatestDialog().dismiss();

		// Reads the menu's private mainButtons array by name; index 0 is the button that
		// PlayGamesTest.startGame also taps to leave the menu.
		SpriteMenuItem[] buttons = field(menu, "mainButtons");
		tap(main, buttons[0]);
		assertNotSame(menu, manager.getCurrentScene());
	}

	@Test
	public void theSplashHopsOnceFocusHasLastedItsTime() {
		DogfightSplashActivity splash = Robolectric.buildActivity(DogfightSplashActivity.class).setup().get();
		idle(2000);
		assertNull(shadowOf(splash).getNextStartedActivity());
		splash.onWindowFocusChanged(true);
		idle(1500);
		// Focus is lost and regained after 1500, and no activity has started at that point; 200
		// more with focus is enough for the hop.
		splash.onWindowFocusChanged(false);
		splash.onWindowFocusChanged(true);
		assertNull(shadowOf(splash).getNextStartedActivity());
		idle(200);
		assertNotNull(shadowOf(splash).getNextStartedActivity());
		assertTrue(splash.isFinishing());
		// getNextStartedActivity consumes the intent it returns, so the later null shows the
		// splash started nothing more: it hops once.
		idle(2000);
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void backOnTheSplashBeforeItsTimeOpensNothing() {
		ActivityController<DogfightSplashActivity> splash = Robolectric.buildActivity(DogfightSplashActivity.class).setup();
		splash.get().onWindowFocusChanged(true);
		// Back comes 500 into focused time and the activity is then destroyed; 2000 more shows
		// nothing starts afterwards.
		idle(500);
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		idle(2000);
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	/**
	 * Asserts the title before returning, so a test fails here if some other alert dialog is the
	 * latest one.
	 */
	private static AlertDialog permissionNotice(MainActivity main) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.babaralib_permission_title), shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle(10);
	}

	@Test
	public void okOnThePermissionNoticeIsRememberedForTheNextLaunch() {
		ActivityController<MainActivity> first = launch();
		AlertDialog notice = permissionNotice(first.get());
		assertTrue(notice.isShowing());
		click(notice, DialogInterface.BUTTON_POSITIVE);
		assertFalse(notice.isShowing());
		assertFalse(first.get().isFinishing());
		first.pause().stop().destroy();

		launch();
		// The second launch shows no new dialog: the latest alert dialog is still the one
		// dismissed with OK on the first launch.
		assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void closingTheAppFromTheNoticeFinishesItAndTheNoticeComesBack() {
		ActivityController<MainActivity> first = launch();
		AlertDialog notice = permissionNotice(first.get());
		click(notice, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(first.get().isFinishing());
		first.pause().stop().destroy();

		MainActivity second = launch().get();
		AlertDialog again = permissionNotice(second);
		// After the app is closed from the notice, the next launch builds a new dialog and shows
		// it again.
		assertNotSame(notice, again);
		assertTrue(again.isShowing());
	}

	@Test
	public void backOnTheMainMenuAsksBeforeExiting() {
		MainActivity main = launch().get();
		click(permissionNotice(main), DialogInterface.BUTTON_POSITIVE);
		main.onBackPressed();
		AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The exit confirmation is recognised by its message text.
		assertEquals(main.getString(R.string.babaralib_msg_exit_app), shadowOf(exit).getMessage().toString());
		assertTrue(exit.isShowing());

		click(exit, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(exit.isShowing());
		assertFalse(main.isFinishing());
		SceneManager manager = (SceneManager) org.a.g.c.sharedDirector().getRunningScene();
		assertTrue(manager.getCurrentScene() instanceof MainMenuLayer);

		main.onBackPressed();
		// A second back shows the same dialog object again, not a new one, and its positive button
		// finishes the activity.
		assertTrue(exit.isShowing());
		click(exit, DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}
}
