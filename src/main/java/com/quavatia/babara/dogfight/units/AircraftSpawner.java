/*
 * Spawns enemies at a randomly chosen screen edge. Each new aircraft or HomingEnemy is placed just
 * outside that edge, and an entry marker pointing inward is made at the matching point on an inset
 * border. Aircraft types are drawn from a sliding index window that incrementIndexRange moves
 * upward. The returned marker wraps the enemy and its listener; nothing is added to a scene here.
 */
package com.quavatia.babara.dogfight.units;

import com.quavatia.babara.device.ScreenInfo;
import com.quavatia.babara.dogfight.sprite.asset.EnemyAircraftAssets;
import com.quavatia.babara.dogfight.c.c.f.aircraft.AircraftBase;
import com.quavatia.babara.dogfight.c.c.f.aircraft.PatrolAircraft;
import com.quavatia.babara.dogfight.enemy.homing.HomingEnemy;
import com.quavatia.babara.dogfight.c.c.f.marker.AppearMarker;
import com.quavatia.babara.dogfight.c.c.f.marker.SamMarker;
import com.quavatia.babara.dogfight.settings.ScreenSize;

import org.a.g.g;
import org.a.n.b.a;

public class AircraftSpawner {

	/**
	 * Both create methods draw a side from sideTop to sideBottom, test left, right and top, and
	 * send every other value to the bottom branch.
	 */
	private final int sideTop = 0;
	private final int sideLeft = 1;
	private final int sideRight = 2;
	private final int sideBottom = 3;

	/**
	 * Half the marker's size insets the edges, keeping markers inside the play area and below the
	 * ad strip. Example: a 32 by 32 mark on a 480 by 800 screen with a 50-pixel ad area gives
	 * leftX 16, rightX 464, topY 734 and bottomY 16.
	 */
	private float minX = 0f;
	private float minY = 0f;
	private float leftX = 0f;
	private float rightX = 0f;
	private float topY = 0f;
	private float bottomY = 0f;
	
	/**
	 * Bounds of the aircraft type window passed to createAircraft's random draw; it starts at 0 to
	 * 3.
	 */
	private int minIndex = 0;
	private int maxIndex = 0;
	
	public AircraftSpawner() {
		g node = g.sprite("images/appear_mark.png");
		
		minX = node.getContentSizeRef().a / 2f;
		minY = node.getContentSizeRef().b / 2f;
		leftX = minX;
		rightX = ScreenSize.getWidth() - minX;
		topY = ScreenSize.getHeight() - ScreenInfo.getAdAreaHeight() - minY;
		bottomY = minY;
		
		minIndex = 0;
		maxIndex = 3;
	}
	
	private float randomY() {
		return a.random(bottomY, topY);
	}
	
	private float randomX() {
		return a.random(leftX, rightX);
	}
	
	/**
	 * The aircraft sits half its own size beyond the edge, so it starts off screen. The marker
	 * shares its coordinate along that edge and is rotated -90 on the left, 90 on the right, 0 at
	 * the top and 180 at the bottom.
	 */
	public AppearMarker createAircraft(AppearMarker.AircraftMarkerListener listener,
			AircraftBase.MissileFireListener missileFireListener) {
		int type = a.random(minIndex, maxIndex);
		PatrolAircraft aircraft = new PatrolAircraft(type, missileFireListener);
		int side = a.random(sideTop, sideBottom);
		
		AppearMarker marker = null;
		
		float y;
		float x;
		
		if (side == sideLeft) {
			y = randomY();
			aircraft.setPosition(- aircraft.getHalfWidth(), y);
			marker = new AppearMarker(aircraft, leftX, y, -90f, listener);
		} else if (side == sideRight) {
			y = randomY();
			aircraft.setPosition(ScreenSize.getWidth() + aircraft.getHalfWidth(), y);
			marker = new AppearMarker(aircraft, rightX, y, 90f, listener);
		} else if (side == sideTop) {
			x = randomX();
        	// Above the ad strip the spawn height is the full play height plus half the aircraft,
        	// not topY, so the aircraft starts just above the visible area.
        	aircraft.setPosition(x, ScreenSize.getHeight() - ScreenInfo.getAdAreaHeight() + aircraft.getHalfHeight());
			marker = new AppearMarker(aircraft, x, topY, 0f, listener);
		} else {
			x = randomX();
			aircraft.setPosition(x, - aircraft.getHalfHeight());
			marker = new AppearMarker(aircraft, x, bottomY, 180f, listener);
		}
		
		return marker;
	}
	
	/**
	 * Uses the same edge placement and marker rotations as createAircraft, but with a HomingEnemy
	 * and no type window.
	 */
	public SamMarker createSam(SamMarker.SamMarkerListener samMarkerListener) {

		SamMarker marker = null;
		HomingEnemy enemy = new HomingEnemy();
		int side = a.random(sideTop, sideBottom);
		
		float y;
		float x;
		
		if (side == sideLeft) {
			y = randomY();
			enemy.setPosition(- enemy.getHalfWidth(), y);
			marker = new SamMarker(enemy, leftX, y, -90f, samMarkerListener);
		} else if (side == sideRight) {
			y = randomY();
			enemy.setPosition(ScreenSize.getWidth() + enemy.getHalfWidth(), y);
			marker = new SamMarker(enemy, rightX, y, 90f, samMarkerListener);
		} else if (side == sideTop) {
			x = randomX();
        	enemy.setPosition(x, ScreenSize.getHeight() - ScreenInfo.getAdAreaHeight() + enemy.getHalfHeight());
			marker = new SamMarker(enemy, x, topY, 0f, samMarkerListener);
		} else {
			x = randomX();
			enemy.setPosition(x, - enemy.getHalfHeight());
			marker = new SamMarker(enemy, x, bottomY, 180f, samMarkerListener);
		}

		return marker;
	}

	public int getMaxIndex() {
		return maxIndex;
	}

	public int getMinIndex() {
		return minIndex;
	}
	
	/**
	 * Shifts both bounds together, keeping their gap of 3. With 8 image paths, shifting stops once
	 * maxIndex reaches 6, which leaves minIndex at 3.
	 */
	public void incrementIndexRange() {
		if (maxIndex < (EnemyAircraftAssets.aircraftImagePaths.length - 2)) {
			minIndex++;
			maxIndex++;
		}
	}
	
	/**
	 * Stored as given. createAircraft draws between whatever minIndex and maxIndex then hold.
	 */
	public void setMaxIndex(int maxIndex) {
		this.maxIndex = maxIndex;
	}

	public void setMinIndex(int minIndex) {
		this.minIndex = minIndex;
	}
	
}
