/*
 * Keeps a sprite hidden until show runs an action built once in the constructor: scaleUp, then its
 * reverse, then a call to onHide that hides the sprite again.
 */
package com.quavatia.babara.dogfight.items;

import com.quavatia.babara.dogfight.game.ScreenBoundSprite;

import org.a.a.e.h;
import org.a.a.e.j;

public class FlashCircle extends ScreenBoundSprite {
	protected j flashAction = null;

	public FlashCircle() {
		super("images/flash_circle.png");
		// sprite
		super.setVisible(false);
		// flash action
		buildFlashAction();
	}

	private void buildFlashAction() {
		h scaleUp = h.action(0.2f, 1.6f);
		flashAction = j.actions(scaleUp, scaleUp.reverse(),
				org.a.a.d.a.action(this, "onHide"));
	}

	public void hide() {
		super.stopAllActions();
		onHide();
	}

	public void onHide() {
		super.setVisible(false);
	}

	public void show() {
		// Calls made while the sprite is visible are ignored, so a running flash is not restarted.
		if (!super.getVisible()) {
			super.stopAllActions();
			super.setVisible(true);
			super.runAction(flashAction);
		}
	}
}
