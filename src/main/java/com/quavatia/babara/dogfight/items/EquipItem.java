package com.quavatia.babara.dogfight.items;

import com.quavatia.babara.dogfight.game.ScreenBoundSprite;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.a.a.e.i;
import org.a.a.e.j;

/**
 * Timed equipment marker: it fades in, waits the duration, pulses, then flashes out.
 */
public class EquipItem extends ScreenBoundSprite {
	private final float scaleInTime = 0.3f;
	private final float flashTime = 0.2f;
	private final float pulseTime = 0.5f;
	private final int pulseCount = 3;
	private final float pulseScale = 1f;
	// variable
	private j equipAction = null;
	private j unequipAction = null;
	private boolean equipped = false;
	private float durationSec = 0f;
	/** The equip sequence running now: equipAction, or the shorter one that deserialize builds. */
	private j timedAction = null;
	/** Time from the start of timedAction to its pulse, a fade-in included. */
	private float timedWait = 0f;

	public EquipItem(String imgPath, float duration) {
		super(imgPath);
		super.setVisible(false);
		buildActions(duration);
	}

	private void buildActions(float duration) {
		durationSec = duration;
		// code to unequip myself
		unequipAction = j.actions(
				org.a.a.d.a
						.action(this, "onUnequipping"),
				i.action(flashTime, 0),
				org.a.a.d.a.action(this, "onUnequip"));
		// equip!
		i scaleIn = i.action(scaleInTime, 1);
		org.a.a.e.c wait = org.a.a.e.c
				.action(durationSec);
		org.a.a.e.b pulse = org.a.a.e.b
				.action(pulseTime, pulseCount);
		equipAction = j.actions(scaleIn, wait, pulse,
				unequipAction);
	}

	public void deserialize(ObjectInputStream ois) throws IOException {
		float remain = ois.readFloat();
		if (remain >= 0) {
			// wait for the remaining time, then pulse and unequip
			j resumeAction = j.actions(
					org.a.a.e.c.action(remain),
					org.a.a.e.b.action(pulseTime,
							pulseCount), unequipAction);
			// equip
			equipped = true;
			super.setVisible(true);
			super.runAction(resumeAction);
			timedAction = resumeAction;
			timedWait = remain;
		}
	}

	public void equip() {
		equipped = true;
		// Re-equipping restarts the full timer from the fade-in.
		super.stopAllActions();
		super.setScale(0);
		super.setVisible(true);
		super.runAction(equipAction);
		timedAction = equipAction;
		timedWait = scaleInTime + durationSec;
	}

	public boolean isEquipped() {
		return equipped;
	}

	public void onUnequip() {
		equipped = false;
		super.setVisible(false);
	}

	/**
	 * Hook that runs as the unequip flash begins. Subclasses add sounds here.
	 */
	public void onUnequipping() {
	}

	public void serialize(ObjectOutputStream oos) throws IOException {
		if (equipped) {
			// An item already pulsing has no wait left: 0 restores it to pulse and unequip.
			oos.writeFloat(Math.max(0f, timedWait - timedAction.getElapsed()));
		} else {
			// A negative value marks an item that was not equipped. Deserialize ignores anything
			// below zero.
			oos.writeFloat(-1f);
		}
	}

	public void unequip() {
		if (equipped) {
			super.stopAllActions();
			super.runAction(unequipAction);
		}
	}
}
