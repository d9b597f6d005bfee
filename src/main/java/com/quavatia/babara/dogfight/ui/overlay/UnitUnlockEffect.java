/*
 * Animated card announcing a newly unlocked unit. On a background sprite it places the unit image,
 * its name, a star label and a "cost/cost" count label. It starts at scale 0 and runs one timed
 * sequence from the constructor. The sequence plays a start sound, reveals the locked icon, and
 * then in onShowUnit swaps to the unlocked icon and star label and restores the unit's own color.
 * It then waits and finishes by removing itself from whatever parent added it.
 */
package com.quavatia.babara.dogfight.ui.overlay;

import com.quavatia.babara.dogfight.settings.SoundPlayer;
import com.quavatia.babara.dogfight.game.ScreenBoundSprite;
import com.quavatia.babara.dogfight.sprite.asset.PlayerAircraftAssets;

import org.a.a.e.j;
import org.a.a.e.k;
import org.a.g.g;
import org.a.m.i;

public class UnitUnlockEffect extends ScreenBoundSprite {

	private final float labelFontSize = 11.f;
	private final float unitScale = 1.2f;
	private final float scaleDuration = 0.3f;
	private final float fullScale = 1.0f;
	private final float halfScale = 0.5f;

	private org.a.g.d nameLabel = null;
	private org.a.g.d costLabel = null;
	private org.a.g.d countLabel = null;
	private g unitSprite = null;
	private g lockedIcon = null;
	private g unlockedIcon = null;
	/**
	 * Saved before the unit is recolored, so onShowUnit can restore it.
	 */
	private i originalColor = null;
	
	public UnitUnlockEffect(int unitIndex) {
		super("images/button_select_unit_disabled.png");
		super.setScale(0);
		
		setupUnit(unitIndex);
		
		playUnlockSequence();
	}
	
	private void setupUnit(int unitIndex) {
		final float fontSize = com.quavatia.babara.device.ScreenInfo.dipToPixel(labelFontSize);
		// unit sprite
		unitSprite = g.sprite(PlayerAircraftAssets.imagePaths[unitIndex]);
		unitSprite.setPosition(halfWidth, halfHeight);
		unitSprite.setScale(unitScale);
		originalColor = unitSprite.getColor();
		unitSprite.setColor(i.g);
		
		// name of unit
		nameLabel = org.a.g.d.makeLabel(PlayerAircraftAssets.aircraftNames[unitIndex],
				"DroidSans", fontSize);
		nameLabel.setAnchorPoint(0.5f, 1.f);
		nameLabel.setPosition(halfWidth, super.getContentSizeRef().b - nameLabel.getContentSizeRef().b);
		nameLabel.setColor(i.a);

		// cost star
		costLabel = org.a.g.d.makeLabel(PlayerAircraftAssets.ratingStars[unitIndex],
				"DroidSans", fontSize);
		costLabel.setAnchorPoint(0.5f, 0.f);
		costLabel.setPosition(halfWidth, costLabel.getContentSizeRef().b);
		costLabel.setColor(i.g);
		// The star label starts hidden. The count label copies its anchor and position, so the two
		// occupy the same spot and onShowUnit swaps one for the other.
		costLabel.setVisible(false);

		// cost count label
		int cost = PlayerAircraftAssets.unlockCosts[unitIndex];
		// Shows the cost as both numerator and denominator; a cost of 30 reads "30/30".
		countLabel = org.a.g.d.makeLabel(String.format("%1$d/%2$d", cost, cost), "DroidSans",
				fontSize);
		countLabel.setAnchorPoint(costLabel.getAnchorPointRef());
		countLabel.setPosition(costLabel.getPositionRef());
		countLabel.setColor(i.a);

		// sprites
		lockedIcon = g.sprite("images/button_select_unit_unlock.png");
		lockedIcon.setPosition(halfWidth, halfHeight);
		lockedIcon.setVisible(false);
		unlockedIcon = g.sprite("images/button_select_unit.png");
		unlockedIcon.setPosition(halfWidth, halfHeight);
		unlockedIcon.setVisible(false);
		
		super.addChild(lockedIcon);
		super.addChild(unlockedIcon);
		super.addChild(unitSprite);
		super.addChild(nameLabel);
		super.addChild(costLabel);
		super.addChild(countLabel);
	}
	
	private void playUnlockSequence() {
		// Steps run in order with fixed waits of 0.5, 0.5, 1.0 and 2.0 between the callbacks. The
		// callbacks are named by string, so renaming onShowStart, onShowUnlockBg, onShowUnit or
		// onCompleted requires updating these strings.
		super.runAction(j.actions(
				org.a.a.d.a.action(this, "onShowStart"),
				org.a.a.e.c.action(0.5f),
				org.a.a.e.i.action(scaleDuration, fullScale),
			org.a.a.e.c.action(0.5f),
			org.a.a.d.a.action(this, "onShowUnlockBg"),
			org.a.a.e.c.action(1.0f),
			k
					.actions(org.a.a.b.b.action(0.5f, 1.0f, 0, 0, 360, 0,
							0), org.a.a.d.a.action(this,
							"onShowUnit")),
			org.a.a.e.c.action(2.0f),
			org.a.a.e.i.action(scaleDuration, 0.0f),
			org.a.a.d.a.action(this, "onCompleted")));

	}

	/**
	 * Callback of remove unlock animation and view
	 */
	public void onCompleted() {
		// Removes this effect from its parent with cleanup, so it is removed after a single play.
		super.removeFromParentAndCleanup(true);
	}

	public void onShowStart() {
		SoundPlayer.getInstance().playUnlockStart();
	}
	
	public void onShowUnit() {
		unlockedIcon.setVisible(true);
		lockedIcon.setVisible(false);
		countLabel.setVisible(false);

		// Restoring the saved color undoes the tint applied in setupUnit.
		unitSprite.setColor(originalColor);
		nameLabel.setColor(i.g);
		costLabel.setVisible(true);
		SoundPlayer.getInstance().playUnlockCompleted();
	}

	public void onShowUnlockBg() {
		lockedIcon.setVisible(true);
		SoundPlayer.getInstance().playUnlockUnlock();
	}
}
