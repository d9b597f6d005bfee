/*
 * Manages an item sprite that the schedule shows whenever it is hidden. Once shown, it grows in at
 * a random position inside the offsets and wanders between random targets. At the same time it
 * cycles through the four item images, 8 changes in all, then shrinks and hides. show pauses the
 * scheduler for this object and onHide resumes it. serialize and deserialize keep the type, change
 * count and position, so a restored item runs only its remaining changes.
 */
package com.quavatia.babara.dogfight.items;

import com.quavatia.babara.device.ScreenInfo;
import com.quavatia.babara.dogfight.game.ScreenBoundSprite;
import com.quavatia.babara.dogfight.settings.SoundPlayer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import org.a.a.e.i;
import org.a.a.e.j;
import org.a.g.h;
import org.a.m.c;

public class ItemPickup extends ScreenBoundSprite {
	private static final String[] itemImages = { 
		"images/item_missile.png", "images/item_shield.png",
		"images/item_repair.png", "images/item_bomb.png" };
	private final float scaleTime = 0.3f;
	private final float spinTime = 0.2f;
	private final float speedFactor = 12f;
	private final float hideTime = 3f;
	/**
	 * Two passes through the four images give 8 type changes before the item shrinks away.
	 */
	private final int frameCount = itemImages.length * 2;
	// variable
	private int type = -1;
	private j showAction = null;
	private j cycleAction = null;
	private ArrayList<h> frames = null;
	private c target = null;
	private int changeCount = 0;
	private org.a.m.d boundingRect = null;

	public ItemPickup() {
		super(itemImages[0]);
		super.setVisible(false);
		loadFrames();
		showAction = buildShowAction();
		cycleAction = buildLoopAction(frameCount);
		// The inset is one sixth of the width on every side, height included. A 60 by 60 sprite
		// gives an inset of 10 and a 40 by 40 box at (10, 10).
		float inset = (super.getContentSizeRef().a / 6f);
		float width = super.getContentSizeRef().a - inset * 2;
		float height = super.getContentSizeRef().b - inset * 2;
		boundingRect = org.a.m.d.make(inset, inset, width, height);
	}

	@Override
	public org.a.m.d getBoundingBox() {
		// Hit tests use the inset rectangle instead of the full sprite size.
		return super.getBoundingBox(boundingRect);
	}

	private float moveDuration(c p0, c p1) {
		// The time grows with distance relative to game height, so a move as long as the game
		// height takes 12.
		return org.a.n.b.a.abs(c.ccpDistance(p1, p0)) * speedFactor
				/ ScreenInfo.getGameHeight();
	}

	/**
	 * count lets deserialize replay only the changes that remain. Each repeat waits hideTime,
	 * rotates, then calls onChangeType.
	 */
	private j buildLoopAction(int count) {
		org.a.a.e.c wait = org.a.a.e.c.action(hideTime);
		org.a.a.b.b rotate = org.a.a.b.b.action(
				spinTime, 1, 0, 0, 360, 0, 0);
		org.a.a.d.a nextType = org.a.a.d.a.action(
				this, "onChangeType");
		org.a.a.e.f animate = org.a.a.e.f
				.action(j.actions(wait, rotate, nextType), count);
		i shrink = i.action(scaleTime, 0);
		org.a.a.d.a hide = org.a.a.d.a.action(this, "onHide");
		return j.actions(animate, shrink, hide);
	}

	private void loadFrames() {
		frames = super.loadAnimation(itemImages).frames();
	}

	private j buildShowAction() {
		i grow = i.action(scaleTime, 1);
		return j.actions(grow,
				org.a.a.d.a.action(this, "onMove"));
	}

	private c randomPosition() {
		// Each bound is pulled in by half the sprite size, so the whole sprite stays inside the
		// offsets.
		float left = offsetLeft + halfWidth;
		float right = offsetRight - halfWidth;
		float bottom = offsetBottom + halfHeight;
		float top = offsetTop - halfHeight;
		float x = org.a.n.b.a.random(left, right);
		float y = org.a.n.b.a.random(bottom, top);
		return c.make(x, y);
	}

	public void deserialize(ObjectInputStream ois) throws IOException {
		if (ois.readBoolean()) {
			type = ois.readInt();
			changeCount = ois.readInt();
			float x = ois.readFloat();
			float y = ois.readFloat();
			// An item saved after all of its changes had run is not restored and stays hidden.
			if (changeCount < frameCount) {
				super.setPosition(x, y);
				super.setDisplayFrame(frames.get(type));
				super.setVisible(true);
				// Example: 3 changes already done leaves 8 - 3 = 5 repeats. onMove restarts the
				// wandering that showAction would normally start.
				super.runAction(buildLoopAction(frameCount - changeCount));
				onMove();
			}
		}
	}

	public int getType() {
		return type;
	}

	public void hide() {
		super.stopAllActions();
		super.getCamera().restore();
		onHide();
	}

	public void onChangeType() {
		// Wraps after the last image, so type 3 goes back to 0.
		if (type == itemImages.length - 1) {
			type = 0;
		} else {
			type++;
		}
		super.setDisplayFrame(frames.get(type));
		// changeCount is saved by serialize, which lets a restore skip the changes already made.
		changeCount += 1;
	}

	public void onHide() {
		// Also ends the wandering that onMove chains, so a hidden item stays put.
		super.stopAllActions();
		super.setScale(0);
		super.setVisible(false);
		// Resuming the scheduler that show paused lets onScheduleShowItem show the item again.
		org.a.a.b_2.sharedScheduler().resume(this);
	}

	public void onMove() {
		c current = super.getPositionRef();
		target = randomPosition();
		org.a.a.e.e move = org.a.a.e.e
				.action(moveDuration(current, target), target);
		org.a.a.d.a nextMove = org.a.a.d.a
				.action(this, "onMove");
		// Each move ends by calling onMove again, so the wandering continues until the actions are
		// stopped.
		super.runAction(j.actions(move, nextMove));
	}

	public void onScheduleShowItem(float dt) {
		if (!super.getVisible()) {
			show();
		}
	}

	public void serialize(ObjectOutputStream oos) throws IOException {
		boolean visible = super.getVisible();
		// Only a visible item writes its fields. deserialize reads this boolean first to follow
		// the same layout.
		oos.writeBoolean(visible);
		if (visible) {
			oos.writeInt(type);
			oos.writeInt(changeCount);
			oos.writeFloat(super.getPositionRef().a);
			oos.writeFloat(super.getPositionRef().b_3);
		}
	}

	public void show() {
		if (!super.getVisible()) {
			// pause schedule
			org.a.a.b_2.sharedScheduler().pause(this);
			// The count restarts and a random image is chosen. The scale is reset to zero so that
			// the grow step starts from nothing.
			changeCount = 0;
			type = org.a.n.b.a.random(0, itemImages.length - 1);
			if (super.getScale() != 0)
				super.setScale(0);
			super.setPosition(randomPosition());
			super.setDisplayFrame(frames
					.get(type));
			super.setVisible(true);
			super.runAction(showAction);
			// Both actions run at once. showAction grows the sprite and then starts the wandering,
			// while cycleAction changes the type and finally hides the item.
			super.runAction(cycleAction);
			SoundPlayer.getInstance().playShowItem();
		}
	}

	public void startSchedule() {
		// The callback does nothing while the item is visible, so a showing item is not restarted.
		super.schedule("onScheduleShowItem", 25);
	}

	public void stopSchedule() {
		super.unschedule("onScheduleShowItem");
	}
}
