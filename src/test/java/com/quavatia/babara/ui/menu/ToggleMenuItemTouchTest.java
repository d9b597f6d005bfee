/*
 * Checks that a SpriteMenuItem calls its target's named method only for a press and a release both
 * inside the item while it is visible, and that it passes itself as sender. Target records every
 * sender so the test can count and identify the calls.
 */
package com.quavatia.babara.ui.menu;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.a.m.c;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToggleMenuItemTouchTest {
	public static class Target extends org.a.g.f {
		final List<Object> senders = new ArrayList<>();

		public void onTap(Object sender) {
			senders.add(sender);
		}
	}

	@After
	public void tearDown() {
		org.a.g.c.destroyInstance();
	}

	@Test
	public void onlyAPressAndReleaseInsideTheItemFiresIt() {
		Target target = new Target();
		SpriteMenuItem item = SpriteMenuItem.item("images/button_sound_off.png", "images/button_sound_on.png", target, "onTap");
		item.setPosition(100, 100);
		c inside = c.make(100, 100), outside = c.make(600, 600);

		assertFalse(item.onProcessingTouchEvent(ACTION_DOWN, outside));
		// A press outside is not taken, yet a release inside is still reported as handled without
		// firing.
		assertTrue(item.onProcessingTouchEvent(ACTION_UP, inside));
		item.onProcessingTouchEvent(ACTION_DOWN, inside);
		// Moving outside after the press drops it, even though the release comes back inside.
		item.onProcessingTouchEvent(ACTION_MOVE, outside);
		item.onProcessingTouchEvent(ACTION_UP, inside);
		item.onProcessingTouchEvent(ACTION_DOWN, inside);
		// A cancel event likewise drops the pending press.
		item.onProcessingTouchEvent(ACTION_CANCEL, inside);
		item.onProcessingTouchEvent(ACTION_UP, inside);
		assertTrue(target.senders.isEmpty());

		item.onProcessingTouchEvent(ACTION_DOWN, inside);
		assertTrue(item.onProcessingTouchEvent(ACTION_UP, inside));
		assertEquals(1, target.senders.size());
		// The sender passed to onTap is the item itself.
		assertSame(item, target.senders.get(0));

		// Once hidden, the item takes neither press nor release.
		item.setVisible(false);
		assertFalse(item.onProcessingTouchEvent(ACTION_DOWN, inside));
		assertFalse(item.onProcessingTouchEvent(ACTION_UP, inside));
		assertEquals(1, target.senders.size());
	}
}
