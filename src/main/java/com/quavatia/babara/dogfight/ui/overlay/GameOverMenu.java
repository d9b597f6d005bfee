/*
 * Shows a game-over overlay with a title image and three buttons stacked in a column centered on
 * the device. Each button press goes to an optional GameOverListener and then plays a click sound.
 * The owner calls setDestroyCount before show(). If that count crosses a unit's unlock threshold,
 * the stored index makes onShowStarted add a UnitUnlockEffect instead of playing the game-over
 * sound. OptionsLayer feeds each touch to handleTouch, which offers it to the three buttons in
 * turn.
 */
package com.quavatia.babara.dogfight.ui.overlay;

import com.quavatia.babara.core.StringCache;
import com.quavatia.babara.dogfight.settings.UnlockProgress;
import com.quavatia.babara.ui.menu.SpriteMenuItem;

import org.a.a.e.i;
import org.a.a.e.j;
import org.a.g.g;

public class GameOverMenu extends OptionsLayer {
	
	public interface GameOverListener {
		public void onGameOverMenuPlayAgain();
		public void onGameOverMenuSubmitScore();
		void onGameOverMenuExit();
	};
	
	private final float scaleDuration = 0.3f;
	
	private SpriteMenuItem submitButton = null;
	private SpriteMenuItem playAgainButton = null;
	private SpriteMenuItem exitButton = null;
	private GameOverListener listener = null;
	/**
	 * A value of -1 means no unlock is pending. setDestroyCount sets it and onShowStarted clears
	 * it, so one computed unlock adds at most one effect.
	 */
	private int pendingUnitIndex = -1;

	public GameOverMenu(GameOverListener listener) {
		super();
		this.listener = listener;
		// This runs after OptionsLayer's constructor has already built the show action and
		// toggles. The listener may be null, in which case every callback only plays the click.
		layoutButtons();
	}
	
	private void layoutButtons() {
		StringCache strings = StringCache.getInstance();
		final float margin = com.quavatia.babara.device.ScreenInfo.dipToPixel(super.margin);
		// submit button
		submitButton = SpriteMenuItem.item(strings.get("button_submit_score.png"),
				strings.get("button_submit_score_on.png"),
				strings.get("button_submit_score_disabled.png"),
				this, "onSubmitScore");
		playAgainButton = SpriteMenuItem.item(strings.get("button_play_again.png"), strings.get("button_play_again_on.png"), this, "onPlayAgain");
		exitButton = SpriteMenuItem.item(strings.get("button_exit.png"), strings.get("button_exit_on.png"), this, "onExit");
		g gameOverLabel = g.sprite(StringCache
				.getInstance().get(
						"label_game_over.png"));

		// Sums each element's content-size b with gaps of four margins after the label, one margin
		// between submit and play again, and four before exit. Half the sum is added to the
		// device's half height to get the top. For example, with margin 8, label 40 and buttons 60
		// each, the sum is 40+32+60+8+60+32+60 = 292, so menuTop = halfHeight + 146.
		float menuHeight = gameOverLabel.getContentSizeRef().b + margin * 4f
				+ submitButton.getContentSizeRef().b + margin
				+ playAgainButton.getContentSizeRef().b + margin * 4f
				+ exitButton.getContentSizeRef().b;
		// Only the submit button is centered by its content-size a. The other buttons share this
		// left edge with anchor (0, 1), so they line up with submit rather than each being
		// centered.
		float menuLeft = com.quavatia.babara.device.ScreenInfo.getDeviceHalfWidth()
				- submitButton.getContentSizeRef().a / 2f;
		float menuTop = menuHeight / 2f
				+ com.quavatia.babara.device.ScreenInfo.getDeviceHalfHeight();

		// move game over sprite to top middle
		gameOverLabel.setAnchorPoint(0.5f, 1.0f);
		gameOverLabel.setPosition(com.quavatia.babara.device.ScreenInfo.getDeviceHalfWidth(), menuTop);
		// Each subtraction removes the same term menuHeight added, in the same order, so the
		// column spans exactly menuHeight. Changing a gap in one place requires the same change in
		// the other.
		menuTop -= gameOverLabel.getContentSizeRef().b + margin * 4f;

		submitButton.setAnchorPoint(0.0f, 1.0f);
		submitButton.setPosition(menuLeft, menuTop);
		menuTop -= submitButton.getContentSizeRef().b + margin;

		// play again button
		playAgainButton.setAnchorPoint(0.0f, 1.0f);
		playAgainButton.setPosition(menuLeft, menuTop);
		menuTop -= playAgainButton.getContentSizeRef().b + margin * 4f;

		// exit
		exitButton.setAnchorPoint(0.0f, 1.0f);
		exitButton.setPosition(menuLeft, menuTop);

		super.addChild(gameOverLabel);
		super.addChild(submitButton);
		super.addChild(playAgainButton);
		super.addChild(exitButton);
	}

	@Override
	protected j createShowAction() {
		// eased zoom in to full size
		i scale = i.action(
				scaleDuration, 1.0f);

		return j.actions(org.a.a.c.d.action(scale),
				org.a.a.d.a.action(this, "onShowCompleted"));
	}

	@Override
	protected boolean handleTouch(int action, org.a.m.c glPoint) {
		// Dispatch short-circuits: once a button reports the event as consumed, the later buttons
		// do not see it.
		return submitButton.onProcessingTouchEvent(action, glPoint)
				|| playAgainButton.onProcessingTouchEvent(action, glPoint)
				|| exitButton.onProcessingTouchEvent(action, glPoint);
	}

	@Override
	protected void onShowStarted() {
		// When an unlock is pending, the unlock effect replaces the game-over sound rather than
		// playing alongside it.
		if (pendingUnitIndex != -1) {
			// add the unit unlock animation effect
			UnitUnlockEffect effect = new UnitUnlockEffect(pendingUnitIndex);
			effect.setAnchorPoint(0.5f, 0.5f);
			// The effect is centered on the game half size, not on the device half size that the
			// buttons use.
			effect.setPosition(com.quavatia.babara.device.ScreenInfo.getGameHalfWidth(),
					com.quavatia.babara.device.ScreenInfo.getGameHalfHeight());
			addChild(effect);
			// clear data so it won't called twice
			pendingUnitIndex = -1;
		} else {
			audio.playGameOver();
		}
	}

	/**
	 * Only the submit button was built with a disabled image, so it is the only one toggled here.
	 */
	public void enableSubmitScore(boolean enabled) {
		submitButton.setIsEnabled(enabled);
	}

	/**
	 * Callback for exit menu
	 */
	public void onExit(Object sender) {
		if (listener != null) {
			listener.onGameOverMenuExit();
		}
		audio.playButtonClick();
	}

	/**
	 * Callback for play again
	 */
	public void onPlayAgain(Object sender) {
		if (listener != null) {
			listener.onGameOverMenuPlayAgain();
		}
		audio.playButtonClick();
	}

	/**
	 * Callback for submission of score
	 */
	public void onSubmitScore(Object sender) {
		if (listener != null) {
			listener.onGameOverMenuSubmitScore();
		}
		audio.playButtonClick();
	}

	/**
	 * Picks the highest index whose unlock count lies in (stored count, stored count + count].
	 * With a stored count of 90, a count of 20, and indices 1 to 3 at 50, 100 and 150, index 3
	 * fails because 150 > 110 and index 2 is chosen. A count of 0 or less leaves nothing pending.
	 */
	public void setDestroyCount(int count) {
		pendingUnitIndex = -1;
		if (count <= 0)
			return;

		// check whether the new count unlocks any unit
		UnlockProgress progress = UnlockProgress.getInstance();
		int currentCount = progress.getCount();

		// start from highest to lowest
		for (int i = progress.getCountLength() - 1; i > 0; i--) {
			int unitCount = progress.getUnitUnlockCount(i);
			if (unitCount > currentCount && unitCount <= currentCount + count) {
				pendingUnitIndex = i;
				break;
			}
		}
	}

}
