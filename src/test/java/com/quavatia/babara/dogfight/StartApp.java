package com.quavatia.babara.dogfight;

import com.quavatia.babara.scene.SceneManager;
import com.quavatia.babara.ui.menu.ToggleMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: launches the app from its launcher under Robolectric and prints
 * what shows once the splash and the loading screen have run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		MainActivity main = AppDriver.launch().get();
		SceneManager manager = (SceneManager) org.a.g.c.sharedDirector().getRunningScene();
		System.out.println("Activity: " + main.getClass().getName());
		System.out.println("Scene: " + manager.getCurrentScene().getClass().getName());
		// Printed only when a dialog is up. The text comes from the permission title string, not
		// from the dialog itself.
		if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
			System.out.println("Dialog: " + main.getString(R.string.babaralib_permission_title));
		}
		for (String group : new String[] { "mainButtons", "subButtons" }) {
			// Both groups are read as ToggleMenuItem arrays. Hidden buttons are listed as well,
			// marked as hidden.
			for (ToggleMenuItem button : (ToggleMenuItem[]) AppDriver.field(manager.getCurrentScene(), group)) {
				System.out.println("Button: " + AppDriver.field(button, "selector")
						+ (button.getVisible() ? "" : " (hidden)"));
			}
		}
	}
}
