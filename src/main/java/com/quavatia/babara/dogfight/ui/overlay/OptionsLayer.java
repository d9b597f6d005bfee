/*
 * Base for modal overlays that start hidden and touch-disabled, with sound and vibrate toggles
 * placed near the origin plus whatever a subclass adds. show() resets the toggles from
 * GameOptions, sets scale 0, makes the layer visible, runs the subclass's show action and then
 * calls onShowStarted. The action is expected to end by calling onShowCompleted, which enables
 * touch and clears actionRunning. Each touch event is converted to GL coordinates and offered to
 * the subclass's handleTouch first, then to the two toggles.
 */
package com.quavatia.babara.dogfight.ui.overlay;

import android.view.MotionEvent;

import com.quavatia.babara.dogfight.settings.GameOptions;
import com.quavatia.babara.dogfight.settings.SoundPlayer;
import com.quavatia.babara.ui.menu.BlinkMenuItem;

import org.a.a.e.j;

public abstract class OptionsLayer extends org.a.e.a {
	
	protected final float margin = 4.0f;
	
	protected final float spacing = 16f;
	
	protected final float inset = 0.f;

	/**
	 * Stays true from show() until onShowCompleted; while it is true, show() returns early, so
	 * repeated calls during the animation are ignored.
	 */
	protected boolean actionRunning = false;
	/**
	 * Built once here and rerun on every show().
	 */
	protected j showAction = null;

	protected SoundPlayer audio = null;

	protected BlinkMenuItem soundToggle = null;
	private BlinkMenuItem vibrateToggle = null;
	

	public OptionsLayer() {
		super(new org.a.m.j(0, 0, 0, 140));
		super.setVisible(false);
		super.setIsTouchEnabled(false);
		audio = SoundPlayer.getInstance();
		// Subclass overrides of createShowAction run before the subclass constructor body, so they
		// must not depend on fields that body assigns.
		showAction = createShowAction();
		setupToggles();
	}

	/**
	 * Create the action run when the layer is shown
	 */
	protected abstract j createShowAction();
	
	private boolean dispatchTouch(MotionEvent event) {
		// touch event
		int action = event.getAction();
		// Only pointer-up and pointer-down events carry a pointer index in their action bits; every
		// other event uses pointer 0.
		int actionCode = action & MotionEvent.ACTION_MASK;
		// Every event except pointer up and pointer down uses pointer 0; the bounds check below
		// drops any index past getPointerCount.
		int pointerIdx = 0;
		if ((actionCode == MotionEvent.ACTION_POINTER_UP || actionCode == MotionEvent.ACTION_POINTER_DOWN) ) {
			pointerIdx = event.getActionIndex();
		}
		if (pointerIdx >= 0 && pointerIdx < event.getPointerCount()) {
			// The point is borrowed from a shared pool and freed right after dispatch, so
			// handleTouch implementations must not keep a reference to glPoint.
			org.a.n.c.c<org.a.m.c> cgPool = org.a.m.a.c.getInstance().getCGPointPool();
			org.a.m.c glPoint = cgPool.get();
			org.a.g.c.sharedDirector().convertToGL(event.getX(pointerIdx), event.getY(pointerIdx), glPoint);
			
			boolean consumed = handleTouch(actionCode, glPoint)
					|| soundToggle.onProcessingTouchEvent(actionCode, glPoint)
					|| vibrateToggle.onProcessingTouchEvent(actionCode, glPoint);
			
			cgPool.free(glPoint);
			return consumed;
		}
		return false;
	}
	
	protected abstract boolean handleTouch(int actionCode, org.a.m.c glPoint);
	
	protected void setupToggles() {
		final float padding = com.quavatia.babara.device.ScreenInfo.dipToPixel(spacing);
		soundToggle = BlinkMenuItem.item("images/button_sound_off.png",
				"images/button_sound_on.png", this, "onToogleSoundEffect");
		soundToggle.setToggle(true);
		float x = padding + soundToggle.getContentSizeRef().a / 2.0f, y = x;
		soundToggle.setAnchorPoint(0.5f, 0.5f);
		soundToggle.setPosition(x, y);

		vibrateToggle = BlinkMenuItem.item("images/button_vibrate_off.png",
				"images/button_vibrate_on.png", this, "onToogleVibrate");
		vibrateToggle.setToggle(true);
		vibrateToggle.setAnchorPoint(0.5f, 0.5f);
		// The vibrate toggle sits one padding plus the sound toggle's offset further along, on the
		// same second coordinate. For example, with padding 32 and width 64, x = 64 and vibrate
		// sits at 32 + 64 + 64 = 160.
		vibrateToggle.setPosition(padding + soundToggle.getPositionRef().a + x, soundToggle.getPositionRef().b_3);
		
		super.addChild(soundToggle);
		super.addChild(vibrateToggle);
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent e) {
		return dispatchTouch(e);
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent e) {
		return dispatchTouch(e);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent e) {
		return dispatchTouch(e);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent e) {
		return dispatchTouch(e);
	}

	/**
	 * Hide options
	 */
	public void hide() {
		super.setVisible(false);
		super.setIsTouchEnabled(false);
	}

	public boolean isActionRunning() {
		return actionRunning;
	}

	/**
	 * Callback for when the show action completes
	 */
	public void onShowCompleted() {
		soundToggle.show();
		vibrateToggle.show();
		// Touch is enabled only after the show animation ends, so buttons cannot be pressed while
		// the layer is still scaling in.
		super.setIsTouchEnabled(true);
		actionRunning = false;
	}

	public void onToogleSoundEffect(Object sender) {
		// Stores the toggle's current selection in GameOptions; show() reads it back into the
		// toggle each time.
		GameOptions.getInstance().enableSoundEffect(soundToggle.isSelected());
		audio.playButtonClick();
	}

	public void onToogleVibrate(Object sender) {
		GameOptions.getInstance().enableVibrate(vibrateToggle.isSelected());
		SoundPlayer.getInstance().playButtonClick();
	}

	protected abstract void onShowStarted();
	
	/**
	 * Display the screen
	 */
	public void show() {
		if (actionRunning) {
			return;
		}
		actionRunning = true;
		soundToggle.init();
		soundToggle.setSelection(GameOptions.getInstance().isSoundEffectEnabled());
		vibrateToggle.init();
		vibrateToggle.setSelection(GameOptions.getInstance().isVibrateEnabled());
		// Scale is reset to 0 so the show action starts from the same state on every show.
		// onShowStarted runs after runAction so subclasses react as the animation begins.
		super.setScale(0.0f);
		super.setVisible(true);
		super.runAction(showAction);
		onShowStarted();
	}

}
