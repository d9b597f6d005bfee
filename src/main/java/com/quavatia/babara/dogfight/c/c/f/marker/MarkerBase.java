/*
 * Marker sprite, shown at half scale about its centre, that blinks for two cycles, then calls the
 * subclass's onMarkerCompleted and removes itself. Blinking runs through callbacks named as
 * strings: onIncrementRepeatCount after each cycle and onMarkerActionCompleted at the end. The
 * repeatCount they keep lets a saved marker resume with only the cycles it has left.
 */
package com.quavatia.babara.dogfight.c.c.f.marker;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.a.a.e.f;
import org.a.a.e.i;
import org.a.a.e.j;
import org.a.g.g;

public abstract class MarkerBase extends g {

	protected int markerType = -1;
	protected int repeatCount = 0;

	public MarkerBase(int type, String fileName) {
		super(fileName);

		super.setAnchorPoint(0.5f, 0.5f);
		super.setScale(0.5f);

		markerType = type;
	}

	public MarkerBase(int type, String fileName, float x, float y, float rotation) {
		// Only this constructor starts the blinking; the two-argument one waits for deserialize to
		// call startBlinking.
		this(type, fileName);

		super.setRotation(rotation);
		super.setPosition(x, y);

		startBlinking(2);
	}

	//////////////////////// custom ////////////////////////

	public int getType() {
		return markerType;
	}

	//////////////////////// callback ////////////////////////

	public void onIncrementRepeatCount() {
		repeatCount++;
	}

	public void onMarkerActionCompleted() {
		// The subclass callback runs before removal, so the listener gets the marker while it is
		// still in its parent.
		onMarkerCompleted();
		super.removeFromParentAndCleanup(true);
	}

	//////////////////////// abstract ////////////////////////

	protected abstract void onMarkerCompleted();

	//////////////////////// utilities ////////////////////////

	protected void startBlinking(int repeat) {
		org.a.a.d.a incrementAction = org.a.a.d.a.action(this, "onIncrementRepeatCount");
		i scaleUp = i.action(0.5f, 1.0f);
		i scaleDown = i.action(0.5f, 0.7f);
		j blinkAction = j.actions(scaleUp, scaleDown, incrementAction);

		// Each cycle scales to 1.0, then 0.7, then counts itself in repeatCount so a save
		// can resume.
		f repeatedAction = f.action(blinkAction, repeat);

		org.a.a.d.a completedAction = org.a.a.d.a.action(this, "onMarkerActionCompleted");
		j markerAction = j.actions(repeatedAction, completedAction);
		super.runAction(markerAction);
	}

	//////////////////////// GameData ////////////////////////

	protected void deserialize(ObjectInputStream is) throws IOException {
		repeatCount = is.readInt();
		float x = is.readFloat();
		float y = is.readFloat();
		float rotation = is.readFloat();

		super.setPosition(x, y);
		super.setRotation(rotation);

		// repeatCount is not reset, so counting continues from the saved value: a marker saved
		// after one cycle resumes with 2 - 1 = 1 cycle and ends at 2.
		startBlinking(2 - repeatCount);
	}

	protected void serialize(ObjectOutputStream os) throws IOException {
		// The fields are written in the same order that deserialize reads them, so any change must
		// be made in both.
		os.writeInt(repeatCount);
		os.writeFloat(super.getPositionRef().a);
		os.writeFloat(super.getPositionRef().b_3);
		os.writeFloat(super.getRotation());
	}

}
