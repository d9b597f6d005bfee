/*
 * Marker like the patrol-aircraft one but for homing enemies. It blinks where a HomingEnemy will
 * appear, hands that enemy to the listener when blinking ends, and saves and restores the enemy by
 * type and position.
 */
package com.quavatia.babara.dogfight.c.c.f.marker;

import com.quavatia.babara.dogfight.enemy.homing.HomingEnemy;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SamMarker extends MarkerBase {

	private HomingEnemy samAircraft = null;
	private SamMarkerListener listener = null;

	public SamMarker(HomingEnemy aircraft, float x, float y, float rotation, SamMarkerListener listener) {
		super(1, "images/appear_mark_sam.png", x, y, rotation);
		this.samAircraft = aircraft;
		this.listener = listener;
	}

	public SamMarker(SamMarkerListener listener) {
		super(1, "images/appear_mark_sam.png");
		this.listener = listener;
	}

	//////////////////////// abstract ////////////////////////

	@Override
	public void onMarkerCompleted() {
		if (listener != null) {
			// samAircraft is null here when the listener-only constructor was used and deserialize
			// did not run.
			listener.onSamMarkerAppearAircraft(this, samAircraft);
		}
	}

	//////////////////////// GameData ////////////////////////

	@Override
	public void deserialize(ObjectInputStream is) throws IOException {
		// Overrides the base method and widens it to public; the marker fields are read first,
		// then type and position in the order serialize writes them.
		super.deserialize(is);

		int aircraftType = is.readInt();
		float x = is.readFloat();
		float y = is.readFloat();

		// Rebuilt from the type alone, with no missile listener, unlike the patrol aircraft that
		// AppearMarker rebuilds.
		samAircraft = new HomingEnemy(aircraftType);
		samAircraft.setPosition(x, y);
	}

	@Override
	public void serialize(ObjectOutputStream os) throws IOException {
		super.serialize(os);

		os.writeInt(samAircraft.getType());
		os.writeFloat(samAircraft.getPositionRef().a);
		os.writeFloat(samAircraft.getPositionRef().b_3);
	}

	//////////////////////// interface ////////////////////////

	public interface SamMarkerListener {

		public void onSamMarkerAppearAircraft(SamMarker marker, HomingEnemy enemy);

	}
}
