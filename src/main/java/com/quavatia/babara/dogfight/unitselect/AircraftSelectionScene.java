/*
 * Builds the aircraft selection menu: four aircraft buttons meeting at the screen centre, a title,
 * a back button, and sound and vibrate toggles in a corner. Each aircraft button is decorated by
 * setupUnitButton according to its unlock state, and its tag is set to its aircraft id.
 * onSelectUnit reads that tag back and passes it to the listener, and both back paths call
 * onSelectionSceneClose. Touches go to the items in a fixed order until one of them handles the
 * touch. The toggles are synced with GameOptions each time the scene's show action completes, and
 * they write the options back when pressed.
 */
package com.quavatia.babara.dogfight.unitselect;

import com.quavatia.babara.core.StringCache;
import com.quavatia.babara.dogfight.settings.GameOptions;
import com.quavatia.babara.dogfight.settings.SoundPlayer;
import com.quavatia.babara.dogfight.settings.UnlockProgress;
import com.quavatia.babara.dogfight.sprite.asset.PlayerAircraftAssets;
import com.quavatia.babara.scene.TouchScene;
import com.quavatia.babara.ui.menu.BlinkMenuItem;
import com.quavatia.babara.ui.menu.SpriteMenuItem;
import com.quavatia.babara.device.ScreenInfo;

import java.util.Locale;

import org.a.g.d;
import org.a.g.f;
import org.a.g.g;
import org.a.m.i;

public class AircraftSelectionScene extends TouchScene {

	public interface AircraftSelectionListener {
		void onSelectionSceneAircraftSelected(int aircraftId);
		void onSelectionSceneClose();
	}

	private final float smallGap = 4.0f;
	private final float mediumGap = 5.0f;

	private final float labelFontSize = 11.0f;
	private final float iconScale = 1.2f;
	private final float soundToggleMargin = 16.0f;

	private SpriteMenuItem bottomRightButton = null;
	private SpriteMenuItem bottomLeftButton = null;
	private SpriteMenuItem topRightButton = null;
	private SpriteMenuItem topLeftButton = null;

	private SpriteMenuItem backButton = null;
	private BlinkMenuItem soundButton = null;
	private BlinkMenuItem vibrateButton = null;

	private AircraftSelectionListener listener = null;

	public AircraftSelectionScene(AircraftSelectionListener listener) {
		super(5);

		this.listener = listener;

		// One gap each side of the centre lines, so neighbouring buttons are 2 * gap apart; if 4
		// dip is 8 px, the buttons sit 16 px apart.
		float gap = ScreenInfo.dipToPixel(smallGap);

		bottomRightButton = SpriteMenuItem.item("images/button_select_unit.png", "images/button_select_unit_on.png", "images/button_select_unit_disabled.png", this, "onSelectUnit");
		bottomLeftButton = SpriteMenuItem.item("images/button_select_unit.png", "images/button_select_unit_on.png", "images/button_select_unit_disabled.png", this, "onSelectUnit");
		topRightButton = SpriteMenuItem.item("images/button_select_unit.png", "images/button_select_unit_on.png", "images/button_select_unit_disabled.png", this, "onSelectUnit");
		topLeftButton = SpriteMenuItem.item("images/button_select_unit.png", "images/button_select_unit_on.png", "images/button_select_unit_disabled.png", this, "onSelectUnit");

		// Each anchor is the corner that faces the centre, so the four buttons form a 2x2 grid
		// around the centre point.
		bottomRightButton.setAnchorPoint(1.0f, 0.0f);
		bottomRightButton.setPosition(ScreenInfo.getGameHalfWidth() - gap, ScreenInfo.getGameHalfHeight() + gap);
		// The ids 0 to 3 index the PlayerAircraftAssets arrays, so each of those arrays needs at
		// least four entries.
		setupUnitButton(bottomRightButton, 0);
		super.addChild(bottomRightButton);

		bottomLeftButton.setAnchorPoint(0.0f, 0.0f);
		bottomLeftButton.setPosition(ScreenInfo.getGameHalfWidth() + gap, ScreenInfo.getGameHalfHeight() + gap);
		setupUnitButton(bottomLeftButton, 1);
		super.addChild(bottomLeftButton);

		topRightButton.setAnchorPoint(1.0f, 1.0f);
		topRightButton.setPosition(ScreenInfo.getGameHalfWidth() - gap, ScreenInfo.getGameHalfHeight() - gap);
		setupUnitButton(topRightButton, 2);
		super.addChild(topRightButton);

		topLeftButton.setAnchorPoint(0.0f, 1.0f);
		topLeftButton.setPosition(ScreenInfo.getGameHalfWidth() + gap, ScreenInfo.getGameHalfHeight() - gap);
		setupUnitButton(topLeftButton, 3);
		super.addChild(topLeftButton);

		g sprite = g.sprite(StringCache.getInstance().get("label_select_unit.png"));
		sprite.setAnchorPoint(0.5f, 0.0f);
		// Placed two gaps beyond bottomRightButton, offset by that button's getContentSizeRef().b.
		sprite.setPosition(ScreenInfo.getGameHalfWidth(), bottomRightButton.getPositionRef().b_3 + bottomRightButton.getContentSizeRef().b + 2 * gap);
		super.addChild(sprite);

		StringCache stringCache = StringCache.getInstance();

		backButton = SpriteMenuItem.item(stringCache.get("button_back.png"), stringCache.get("button_back_on.png"), this, "onBack");
		// On devices under 480 px tall, the back button lines up with topLeftButton's x and sits
		// two gaps past it. Otherwise it is centred just left of the middle and sits four gaps
		// past the grid.
		if (ScreenInfo.getDeviceHeight() < 480) {
			backButton.setAnchorPoint(0.0f, 1.0f);
			backButton.setPosition(topLeftButton.getPositionRef().a,
					topLeftButton.getPositionRef().b_3 - topLeftButton.getContentSizeRef().b - 2 * gap);
		} else {
			backButton.setAnchorPoint(0.5f, 1.0f);
			backButton.setPosition(
					ScreenInfo.getGameHalfWidth() - ScreenInfo.dipToPixel(mediumGap),
					topLeftButton.getPositionRef().b_3 - topLeftButton.getContentSizeRef().b - 4 * gap);
		}
		super.addChild(backButton);

		float margin = ScreenInfo.dipToPixel(soundToggleMargin);
		soundButton = BlinkMenuItem.item("images/button_sound_off.png", "images/button_sound_on.png", this, "onToogleSoundEffect");
		soundButton.setToggle(true);
		// With centre anchoring, the toggle sits margin plus half its a-size from both axes.
		// Example: margin 32 and an a-size of 64 give position 64.
		float position = margin + soundButton.getContentSizeRef().a / 2;
		soundButton.setAnchorPoint(0.5f, 0.5f);
		soundButton.setPosition(position, position);
		super.addChild(soundButton);

		vibrateButton = BlinkMenuItem.item("images/button_vibrate_off.png", "images/button_vibrate_on.png", this, "onToogleVibrate");
		vibrateButton.setToggle(true);
		vibrateButton.setAnchorPoint(0.5f, 0.5f);
		// Placed on the sound toggle's row at x = margin + soundX + position; with the numbers
		// above, that is 32 + 64 + 64 = 160.
		vibrateButton.setPosition(margin + soundButton.getPositionRef().a + position, soundButton.getPositionRef().b_3);
		super.addChild(vibrateButton);
	}

	private d createLabel(String text) {
		return d.makeLabel(text, "DroidSans", ScreenInfo.dipToPixel(labelFontSize));
	}

	/**
	 * Adds the aircraft image, the name label and a footer label to the button. Unlocked aircraft
	 * get a rating-stars footer. Locked ones are disabled and show the remaining count against the
	 * unlock cost.
	 */
	private void setupUnitButton(SpriteMenuItem button, int aircraftId) {

		float halfWidth = button.getContentSizeRef().a / 2;
		float height = button.getContentSizeRef().b;

		g image = g.sprite(PlayerAircraftAssets.imagePaths[aircraftId]);
		image.setPosition(halfWidth, height / 2);
		image.setScale(iconScale);
		button.addChild(image);

		d nameLabel = createLabel(PlayerAircraftAssets.aircraftNames[aircraftId]);
		nameLabel.setAnchorPoint(0.5f, 1.0f);
		nameLabel.setPosition(halfWidth, height - nameLabel.getContentSizeRef().b);
		button.addChild(nameLabel);

		if (UnlockProgress.getInstance().isUnitUnlocked(aircraftId) == true) {
			nameLabel.setColor(i.g);

			// rating stars
			d footerLabel = createLabel(PlayerAircraftAssets.ratingStars[aircraftId]);
			footerLabel.setAnchorPoint(0.5f, 0.0f);
			footerLabel.setColor(i.g);
			footerLabel.setPosition(halfWidth, footerLabel.getContentSizeRef().b);
			button.addChild(footerLabel);
		} else {
			nameLabel.setColor(i.a);
			image.setColor(i.g);
			button.setIsEnabled(false);

			int remained = UnlockProgress.getInstance().getUnlockRemainCount(aircraftId);

			// remained/cost
			d footerLabel = createLabel(String.format(Locale.getDefault(), "%1$d/%2$d", remained, PlayerAircraftAssets.unlockCosts[aircraftId]));
			footerLabel.setColor(i.a);
			footerLabel.setAnchorPoint(0.5f, 0.0f);
			footerLabel.setPosition(halfWidth, footerLabel.getContentSizeRef().b);
			button.addChild(footerLabel);
		}

		// onSelectUnit reads this tag to find which aircraft was chosen.
		button.setTag(aircraftId);
	}

	public void onBack(Object sender) {
		if (listener != null) {
			listener.onSelectionSceneClose();
		}
		SoundPlayer.getInstance().playButtonClick();
	}

	@Override
	public boolean onBackPressed() {
		if (listener != null) {
			listener.onSelectionSceneClose();
		}
		return true;
	}

	@Override
	public boolean onProcessingTouchEvent(int action, org.a.m.c location) {
		// The || operator stops at the first item that handles the touch, so the items earlier in
		// this order take precedence.
		return (bottomRightButton.onProcessingTouchEvent(action, location) ||
				bottomLeftButton.onProcessingTouchEvent(action, location) ||
				topRightButton.onProcessingTouchEvent(action, location) ||
				topLeftButton.onProcessingTouchEvent(action, location) ||
				backButton.onProcessingTouchEvent(action, location) ||
				soundButton.onProcessingTouchEvent(action, location) ||
				vibrateButton.onProcessingTouchEvent(action, location));
	}

	@Override
	public void onSceneShowActionCompleted() {
		super.onSceneShowActionCompleted();
		// Re-reads the saved options each time the scene is shown, so the toggles match options
		// changed elsewhere.
		soundButton.setSelection(GameOptions.getInstance().isSoundEffectEnabled());
		soundButton.show();
		vibrateButton.setSelection(GameOptions.getInstance().isVibrateEnabled());
		vibrateButton.show();
	}

	@Override
	public void onSceneShowActionStarted() {
		SoundPlayer.getInstance().playSliding();
	}

	public void onSelectUnit(Object sender) {
		if (listener != null) {
			listener.onSelectionSceneAircraftSelected(((f)sender).getTag());
		}
		SoundPlayer.getInstance().playButtonClick();
	}

	public void onToogleSoundEffect(Object sender) {
		// Saves the toggle's selection state as read at the time of the press.
		GameOptions.getInstance().enableSoundEffect(soundButton.isSelected());
		SoundPlayer.getInstance().playButtonClick();
	}

	public void onToogleVibrate(Object sender) {
		GameOptions.getInstance().enableVibrate(vibrateButton.isSelected());
		SoundPlayer.getInstance().playButtonClick();
	}
}
