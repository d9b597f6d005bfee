/*
 * Opens the help dialog from the sixth main-menu button and checks its four pages, the page dots
 * and the animated guide images. It then closes the dialog with a click sound. The main menu must
 * lose touch while the dialog shows and regain it after close. Options are purged before each test
 * so each launch reads them anew.
 */
package com.quavatia.babara.dogfight.help;

import static com.quavatia.babara.dogfight.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.media.SoundPool;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavatia.babara.dogfight.MainActivity;
import com.quavatia.babara.dogfight.R;
import com.quavatia.babara.dogfight.menu.MainMenuLayer;
import com.quavatia.babara.dogfight.settings.GameOptions;
import com.quavatia.babara.scene.SceneManager;
import com.quavatia.babara.ui.menu.SpriteMenuItem;

import org.cocos2d.sound.SoundEngine;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HelpDialogTest {
	@Before
	public void setUp() {
		GameOptions.purgeInstance();
	}

	@After
	public void tearDown() {
		org.a.g.c.destroyInstance();
	}

	private static AnimationDrawable guide(View page) {
		// The guide drawable must be an AnimationDrawable or the cast fails; its isRunning shows
		// which page is animating.
		return (AnimationDrawable) ((ImageView) page.findViewById(R.id.image_guide)).getDrawable();
	}

	@Test
	public void helpShowsFourPagesWhoseDotsAndGuidesFollowThePageAndCloseGivesTheMenuBack() {
		storeTodaysCheck(0, -1);
		MainActivity main = launch().get();
		MainMenuLayer menu = (MainMenuLayer) ((SceneManager) org.a.g.c.sharedDirector().getRunningScene())
				.getCurrentScene();
		SpriteMenuItem[] buttons = field(menu, "mainButtons");
		// buttons[5] is the help button on the main menu.
		tap(main, buttons[5]);
		HelpDialog help = (HelpDialog) ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		assertFalse(menu.isTouchEnabled());

		// Focus is granted explicitly, and the pages, dots and guides are read only after it and a
		// 600 ms wait.
		help.onWindowFocusChanged(true);
		idle(600);
		ViewPager pager = help.findViewById(R.id.view_pager);
		ViewGroup dots = help.findViewById(R.id.layout_page_dot);
		// The pager holds all four pages as children at once, so each one can be read by index.
		assertEquals(4, pager.getChildCount());
		assertEquals(4, dots.getChildCount());
		int[] titles = { R.string.help_title_control, R.string.help_title_attack, R.string.help_title_unlock,
				R.string.help_title_item };
		for (int i = 0; i < 4; i++) {
			View page = pager.getChildAt(i);
			assertEquals(main.getString(titles[i]), ((TextView) page.findViewById(R.id.text_title)).getText().toString());
			// Only the last page shows the item layout, and it shows it in place of the
			// description text.
			assertEquals(i == 3, page.findViewById(R.id.layout_item).getVisibility() == View.VISIBLE);
			assertEquals(i != 3, page.findViewById(R.id.text_desc).getVisibility() == View.VISIBLE);
			// At the start only page 0 has its dot selected and its guide running.
			assertEquals(i == 0, dots.getChildAt(i).isSelected());
			assertEquals(i == 0, guide(page).isRunning());
		}

		// Moving to page 2 moves both the selected dot and the running guide there, and stops the
		// ones on every other page.
		pager.setCurrentItem(2);
		for (int i = 0; i < 4; i++) {
			assertEquals(i == 2, dots.getChildAt(i).isSelected());
			assertEquals(i == 2, guide(pager.getChildAt(i)).isRunning());
		}

		SoundPool pool = field(SoundEngine.sharedEngine(), "pool");
		// Clearing earlier sounds makes the click check below refer to the close button alone.
		shadowOf(pool).clearPlayed();
		help.findViewById(R.id.button_close).performClick();
		idle(20);
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.sfx_button_click));
		assertFalse(help.isShowing());
		assertTrue(menu.isTouchEnabled());
	}
}
