/*
 * Pause overlay with a title image and save-and-exit, exit and resume buttons, stacked in a
 * centered column. It uses the same gaps and left alignment as the game-over menu. Each press goes
 * to an optional PauseListener and then plays a click. Showing runs two timed steps and then
 * onShowCompleted, and onShowStarted plays the sliding sound. No button built here targets
 * onShowOptions.
 */
package com.quavatia.babara.dogfight.ui.overlay;

import com.quavatia.babara.core.StringCache;
import com.quavatia.babara.ui.menu.SpriteMenuItem;

import org.a.a.e.i;
import org.a.a.e.j;
import org.a.g.g;

public class PauseMenu extends OptionsLayer {
	
	public interface PauseListener {
		public void onPauseMenuResume();
		public void onPauseMenuSaveExit();
		void onPauseMenuExit();
		public void onPauseMenuShowOptions();
	};

	/**
	 * These are passed as the last two arguments of the two show steps: the first step takes
	 * endScale then startScale, and the second takes endScale twice.
	 */
	private final float startScale = 0.1f;
	private final float endScale = 1.f;
	private final float slideDuration = 0.2f;

	private SpriteMenuItem saveExitButton = null;
	private SpriteMenuItem exitButton = null;
	private SpriteMenuItem resumeButton = null;
	private PauseListener listener = null;

	public PauseMenu(PauseListener listener) {
		super();
		this.listener = listener;
		layoutButtons();
	}
	
	private void layoutButtons() {
		StringCache strings = StringCache.getInstance();
		final float margin = com.quavatia.babara.device.ScreenInfo
				.dipToPixel(super.margin);
		// create buttons
		saveExitButton = SpriteMenuItem.item(strings.get("button_save_exit.png"),
				strings.get("button_save_exit_on.png"), this,
				"onSaveExit");
		exitButton = SpriteMenuItem.item(strings.get("button_exit.png"),
				strings.get("button_exit_on.png"), this, "onExit");
		resumeButton = SpriteMenuItem.item(strings.get("button_resume.png"),
				strings.get("button_resume_on.png"), this, "onResume");

		// Load paused label
		g pausedLabel = g.sprite("images/label_paused.png");

		// Uses the gap pattern label + 4 margins, button + 1 margin, button + 4 margins, button.
		// Half of the total sits above the device's half height, and the subtractions below mirror
		// each term in order.
		float menuHeight = pausedLabel.getContentSizeRef().b + margin * 4f
				+ saveExitButton.getContentSizeRef().b + margin
				+ exitButton.getContentSizeRef().b + margin * 4f
				+ resumeButton.getContentSizeRef().b;
		float menuLeft = com.quavatia.babara.device.ScreenInfo
				.getDeviceHalfWidth()
				- saveExitButton.getContentSizeRef().a / 2f;
		float menuTop = menuHeight / 2f
				+ com.quavatia.babara.device.ScreenInfo.getDeviceHalfHeight();

		// move label to top middle
		pausedLabel.setAnchorPoint(0.5f, 1.0f);
		pausedLabel.setPosition(com.quavatia.babara.device.ScreenInfo.getDeviceHalfWidth(), menuTop);
		menuTop -= pausedLabel.getContentSizeRef().b + margin * 4f;

		saveExitButton.setAnchorPoint(0.0f, 1.0f);
		saveExitButton.setPosition(menuLeft, menuTop);
		menuTop -= saveExitButton.getContentSizeRef().b + margin;

		exitButton.setAnchorPoint(0.0f, 1.0f);
		exitButton.setPosition(menuLeft, menuTop);
		menuTop -= exitButton.getContentSizeRef().b + margin * 4f;

		resumeButton.setAnchorPoint(0.0f, 1.0f);
		resumeButton.setPosition(menuLeft, menuTop);
		super.addChild(pausedLabel);
		super.addChild(saveExitButton);
		super.addChild(exitButton);
		super.addChild(resumeButton);
	}

	@Override
	protected j createShowAction() {
		// two-step scale in
		i scaling1 = i.action(
				slideDuration, endScale, startScale);
		i scaling2 = i.action(
				slideDuration, endScale, endScale);

		// Callbacks are named by string, so renaming onShowCompleted or any button handler means
		// updating its string too. Otherwise the layer would never enable touch.
		return j.actions(scaling1, scaling2,
				org.a.a.d.a.action(this, "onShowCompleted"));
	}

	@Override
	protected boolean handleTouch(int actionCode, org.a.m.c glPoint) {
		// Buttons are tried in order and the first one to consume the event stops dispatch.
		return saveExitButton.onProcessingTouchEvent(actionCode, glPoint)
				|| exitButton.onProcessingTouchEvent(actionCode, glPoint)
				|| resumeButton.onProcessingTouchEvent(actionCode, glPoint);
	}

	@Override
	protected void onShowStarted() {
		audio.playSliding();
	}

	public void onExit(Object sender) {
		if (listener != null) {
			listener.onPauseMenuExit();
		}
		audio.playButtonClick();
	}

	public void onResume(Object sender) {
		if (listener != null) {
			listener.onPauseMenuResume();
		}
		audio.playButtonClick();
	}

	public void onSaveExit(Object sender) {
		if (listener != null) {
			listener.onPauseMenuSaveExit();
		}
		audio.playButtonClick();
	}

	/**
	 * Plays the click after notifying the listener, like the other handlers.
	 */
	public void onShowOptions(Object sender) {
		if (listener != null) {
			listener.onPauseMenuShowOptions();
		}
		audio.playButtonClick();
	}
}
