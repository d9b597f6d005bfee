/*
 * Marker that blinks where a patrol aircraft will appear and, when its blinking ends, passes that
 * aircraft to the listener. The five-argument constructor starts the blinking at once; the
 * listener-only one leaves the marker empty for deserialize to fill.
 */
package com.quavatia.babara.dogfight.c.c.f.marker;

import com.quavatia.babara.dogfight.c.c.f.aircraft.AircraftBase;
import com.quavatia.babara.dogfight.c.c.f.aircraft.PatrolAircraft;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class AppearMarker extends MarkerBase {

	private PatrolAircraft aircraft = null;
	private AircraftMarkerListener listener = null;

	public AppearMarker(PatrolAircraft aircraft, float x, float y, float rotation, AircraftMarkerListener listener) {
		super(0, "images/appear_mark.png", x, y, rotation);
		this.aircraft = aircraft;
		this.listener = listener;
	}

	public AppearMarker(AircraftMarkerListener listener) {
		super(0, "images/appear_mark.png");
		this.listener = listener;
	}

	//////////////////////// abstract ////////////////////////

	@Override
	public void onMarkerCompleted() {
		if (listener != null) {
			// aircraft is still null here if the listener-only constructor was used and
			// deserialize never ran.
			listener.onAircraftMarkerAppearAircraft(this, aircraft);
		}
	}

	//////////////////////// GameData ////////////////////////

	public void deserialize(ObjectInputStream is, AircraftBase.MissileFireListener missileFireListener) throws IOException {
		// An overload, not an override, because it needs a missile listener; the marker state is
		// read first, then type and position in the order serialize writes them.
		super.deserialize(is);

		int aircraftType = is.readInt();
		float x = is.readFloat();
		float y = is.readFloat();

		// Only type and position are restored, so the constructor draws a new random move speed
		// for the rebuilt aircraft.
		aircraft = new PatrolAircraft(aircraftType, missileFireListener);
		aircraft.setPosition(x, y);
	}

	@Override
	public void serialize(ObjectOutputStream os) throws IOException {
		super.serialize(os);

		os.writeInt(aircraft.getType());
		os.writeFloat(aircraft.getPositionRef().a);
		os.writeFloat(aircraft.getPositionRef().b_3);
	}

	//////////////////////// interface ////////////////////////

	public interface AircraftMarkerListener {

		public void onAircraftMarkerAppearAircraft(AppearMarker marker, PatrolAircraft aircraft);

	}

}
