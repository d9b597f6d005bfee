/*
 * Draws a small radar: each position handed to it is multiplied by radarScale and shown as a dot
 * inside radarNode, which is centred on a scaled background. The player and the single item each
 * have one fixed dot. Every unit gets its own dot, stored in unitDots under an id this class
 * writes into the unit. A unit must go through addUnit before updateUnitPosition can show it, and
 * through removeUnit to drop its dot.
 */
package com.quavatia.babara.dogfight.radar;

import android.util.SparseArray;

import com.quavatia.babara.device.ScreenInfo;
import com.quavatia.babara.dogfight.items.ItemPickup;
import com.quavatia.babara.dogfight.units.DamageableTarget;
import com.quavatia.babara.dogfight.c.c.f.aircraft.PlayerAircraft;
import com.quavatia.babara.dogfight.enemy.homing.HomingEnemy;
import com.quavatia.babara.dogfight.settings.ScreenSize;

import org.a.g.f;
import org.a.g.g;
import org.a.m.c;

public class RadarView extends f {

    /**
     * Applied both to the screen size in the constructor and to every position update, so a unit
     * at x 500 is drawn at x 40 on the radar.
     */
    private final float radarScale = 0.08f;
    /**
     * getNextId increments before returning, so the first id handed out is 101, and ids wrap back
     * to that value.
     */
    private final int idBase = 100;
	
	private final int backgroundZ = 0;
	private final int dotZ = 1;
	
	/**
	 * Set once in the constructor and checked only by updateUnitPosition; the player and item dots
	 * are placed without any bounds check.
	 */
	private float minX = 0f;
	private float maxX = 0f;
	private float maxY = 0f;
	private float minY = 0f;
	
	private int lastId = idBase;
	
    private g playerDot = null;
    private g itemDot = null;
	private SparseArray<g> unitDots = null;
	private f radarNode = null;
	
	public RadarView() {
		
		g node;
		
		playerDot = g.sprite("images/radar_dot_player.png");
        playerDot.setAnchorPoint(0.5f, 0.5f);
        playerDot.setVisible(false);
        itemDot = g.sprite("images/radar_dot_item.png");
        itemDot.setAnchorPoint(0.5f, 0.5f);
        itemDot.setVisible(false);
        
        // Example: an 800 by 480 screen with a 50-pixel ad area gives a radar area of 64 by 34.4.
        float width = ScreenSize.getWidth() * radarScale;
        float height = (ScreenSize.getHeight() - ScreenInfo.getAdAreaHeight()) * radarScale;
        // The outer size adds half a dot on each axis, so the background reaches past radarNode;
        // with a 10-pixel dot, 64 by 34.4 becomes 69 by 39.4.
        super.setContentSize(width + playerDot.getContentSizeRef().a / 2f,
        		height + playerDot.getContentSizeRef().b / 2f);
        
        radarNode = f.node();
        radarNode.setContentSize(width, height);
        radarNode.setAnchorPoint(0.5f, 0.5f);
        // Centres radarNode in the outer node, which leaves a quarter-dot margin on every side.
        radarNode.setPosition(super.getContentSizeRef().a / 2f, super.getContentSizeRef().b / 2f);
        
        node = g.sprite("images/radar_bg.png");
        node.setAnchorPoint(0f, 0f);
        // Scaling by the outer size over the image size makes the background fill the outer node
        // exactly, whatever the image's own size.
        node.setScaleX(super.getContentSizeRef().a / node.getContentSizeRef().a);
        node.setScaleY(super.getContentSizeRef().b / node.getContentSizeRef().b);
        node.setPosition(0f, 0f);
        super.addChild(node, backgroundZ);
        super.addChild(radarNode, backgroundZ);
        
        radarNode.addChild(playerDot, dotZ);
        radarNode.addChild(itemDot, dotZ);
        
        unitDots = new SparseArray<g>();
        
        // Only the player dot's width is used, for the y bounds too, so the limits assume round,
        // same-sized dots. Dots sit in radarNode, so its size bounds them.
        float halfWidth = playerDot.getContentSizeRef().a / 2f;
        minX = halfWidth;
        maxX = radarNode.getContentSizeRef().a - halfWidth;
        minY = halfWidth;
        maxY = radarNode.getContentSizeRef().b - halfWidth;
        
	}

	/**
	 * Overwrites any id the unit already had. The new dot starts hidden and stays hidden until
	 * updateUnitPosition finds the unit inside the bounds.
	 */
	public void addUnit(DamageableTarget unit) {
		int id = getNextId();
		unit.setId(id);
		
		g unitDot;
		
		if (unit instanceof HomingEnemy) {
			unitDot = g.sprite("images/radar_dot_sam.png");
		} else {
			unitDot = g.sprite("images/radar_dot_unit.png");
		}
        unitDot.setVisible(false);
        
		unitDots.put(id, unitDot);
		
		radarNode.addChild(unitDot, dotZ);
	}
	
	public int getNextId() {
		lastId++;
		// This reset is applied before the increment could pass Integer.MAX_VALUE, so the int
		// never overflows.
		if (lastId > Integer.MAX_VALUE - 2) {
			lastId = idBase + 1;
		}
		return lastId;
	}
	
	/**
	 * Units that were never added, or were already removed, have no entry and are ignored.
	 */
	public void removeUnit(DamageableTarget unit) {
		int id = unit.getId();
		g unitDot = unitDots.get(id);
		if (unitDot != null) {
			radarNode.removeChild(unitDot, true);
			unitDots.remove(id);
		}
	}
	
	public void updateItemPosition(ItemPickup item) {
		
		// A null or invisible item hides the dot; otherwise the dot is moved with no bounds check.
		if (item != null && item.getVisible()) {
			c pointInRef = item.getPositionRef();
			itemDot.setVisible(true);
			itemDot.setPosition(pointInRef.a * radarScale, pointInRef.b_3 * radarScale);
		} else {
			itemDot.setVisible(false);
		}
		
	}
	
	public void updatePlayerPosition(PlayerAircraft player) {
		
		// The dot is hidden as soon as the player is null or destroyed, and shown again once
		// neither holds.
		if (player != null && !player.isDestroyed()) {
			c pointInRef = player.getPositionRef();
			playerDot.setVisible(true);
			playerDot.setPosition(pointInRef.a * radarScale, pointInRef.b_3 * radarScale);
		} else {
			playerDot.setVisible(false);
		}
		
	}
	
	public void updateUnitPosition(DamageableTarget unit) {
		int id = unit.getId();
		g unitDot = unitDots.get(id); 
		if (unitDot != null) {
			c pointInRef = unit.getPositionRef();
			float x = pointInRef.a * radarScale;
			float y = pointInRef.b_3 * radarScale;
			// The bounds are strict: with minX 5 and maxX 59, x 5 fails and x 6 shows. A failing
			// position changes nothing, so the dot keeps its last visibility and place.
			if (x > minX && x < maxX && y > minY && y < maxY) {
				unitDot.setVisible(true);
				unitDot.setPosition(x, y);
			}
		}
	}
	
}
