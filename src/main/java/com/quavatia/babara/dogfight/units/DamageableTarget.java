/*
 * Base for units that take damage, with health, a red hit flash, smoke that grows as health falls,
 * an explosion followed by self-removal, a bounding box, angle helpers and stream save and load.
 * Subclasses supply the maximum health and an optional bounding box. hit lowers health; damage
 * then shows the flash and smoke; isDestroyed checks for death; destroy plays the explosion;
 * repair restores full health and clears the smoke. The flashing flag is shared between startFlash
 * and onDamageActionCompleted.
 */
package com.quavatia.babara.dogfight.units;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import com.quavatia.babara.dogfight.game.ScreenBoundSprite;

import org.a.a.e.j;
import org.a.a.e.k;
import org.a.a.e.l;
import org.a.b.b;
import org.a.m.c;
import org.a.m.d;
import org.a.m.i;
import org.a.n.b.a;

public abstract class DamageableTarget extends ScreenBoundSprite {

	/**
	 * These five frames make the explosion animation built by initDestroyAction.
	 */
	protected static final String[] EXPLOSION_IMAGES = new String[] { "images/explosion_1.png",
			"images/explosion_2.png", "images/explosion_3.png", "images/explosion_4.png",
			"images/explosion_5.png" };
	
	protected j destroyAction = null;
	protected boolean flashing = false;
	protected j flashAction = null;
	protected i normalColor = null;
	protected d boundingRect = null;
	
	protected int type = 0;
	
	protected int maxHealth = 0;
	protected int health = 0;
	protected SmokeEmitter[] smokeEmitters = null;
	
	/**
	 * Written by RadarView.addUnit and used as its dot key; it stays 0 until then.
	 */
	protected int id = 0;
	
	public DamageableTarget(int type, String img) {
		super(img);
		
		this.type = type;
		// getMaxHealth runs before the subclass constructor body, so its result must not depend on
		// fields that body sets.
		health = getMaxHealth();
		maxHealth = health;
		
		initDestroyAction();
		initSmoke();
		initFlashAction();
		
		boundingRect = createBoundingBox();
        // When a subclass returns null, the box is built from the origin and the full content
        // size.
        if (boundingRect == null) {
        	boundingRect = d.make(0f, 0f,
        			super.getContentSizeRef().a, super.getContentSizeRef().b);
        }
		
	}
	
	/**
	 * At most one 360 step is applied each way: -30 becomes 330 and 370 becomes 10, but -400 stays
	 * out of range.
	 */
	protected float normalizeAngle(float ang) {
		if (ang < 0f) {
			ang += 360f;
		}
		if (ang > 360f) {
			ang -= 360f;
		}
		return ang;
	}
	
	protected float angleOf(float dx, float dy) {
		return (b.CC_RADIANS_TO_DEGREES(a.atan2(dx, dy)));
	}
	
	/**
	 * Returns the shortest signed turn. Own rotation 350 and target 10 give -340, which is lifted
	 * to 20; -370 is first reduced to -10.
	 */
	protected float angleDelta(float targetRotation) {
		float ownRotation = super.getRotation();
		if (ownRotation > 0) {
			ownRotation = ownRotation % 360f;
		} else {
			ownRotation = ownRotation % -360f;
		}
		float rotateDelta = targetRotation - ownRotation;
		if (rotateDelta > 180f) {
			rotateDelta -= 360f;
		} else if (rotateDelta < -180f) {
			rotateDelta += 360f;
		}
		return rotateDelta;
	}
	
	protected abstract d createBoundingBox();

	protected abstract int getMaxHealth();
	
	/**
	 * A non-negative turn picks local point (width, 0) and a negative one picks (0, 0), each
	 * converted into the parent's space.
	 */
	protected c getEdgePoint(float rotateDelta) {

		c edgePoint;
		
		if (rotateDelta >= 0) {
			edgePoint = super.convertToParentSpace(super.getContentSizeRef().a, 0);
		} else {
			edgePoint = super.convertToParentSpace(0, 0);
		}
		return edgePoint;

	}
	
	protected void initDestroyAction() {
        org.a.a.e.a explodeAction = org.a.a.e.a.action(0.3f, loadAnimation(EXPLOSION_IMAGES), false);
        float scaleFactor = getDestroyScale();
        // A factor above 1 pairs the explosion with a step that takes that factor; otherwise the
        // explosion leads straight into removeSelfAction.
        if (scaleFactor > 1f) {
        	k group = k.actions(explodeAction, org.a.a.e.i.action(0.3f, scaleFactor));
        	destroyAction = j.actions(group, super.removeSelfAction());
        } else {
        	destroyAction = j.actions(explodeAction, super.removeSelfAction());
        }
	}
	
	protected float getDestroyScale() {
		return 1.5f;
	}
	
	/**
	 * Three hidden, centred emitters of 4 particles each are made here. None is attached until
	 * updateSmoke does it.
	 */
	protected void initSmoke() {
		SmokeEmitter emitter;
		smokeEmitters = new SmokeEmitter[3];
        for (int i = 0; i < 3; i++) {
        	emitter = new SmokeEmitter(4);
        	emitter.setPosition(halfWidth, halfHeight);
        	emitter.setVisible(false);
        	smokeEmitters[i] = emitter;
		}
	}
	
	protected void initFlashAction() {
		normalColor = i.ccc3(255, 255, 255);
		// The callback names onDamageActionCompleted by string, so renaming that method also needs
		// this string changed.
		flashAction =  j.actions(l.action(0.2f, i.ccc3(255, 0, 0)),
				org.a.a.d.a.action(this, "onDamageActionCompleted"));
	}
	
	@Override
	public d getBoundingBox() {
		return super.getBoundingBox(boundingRect);
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	protected void startFlash() {
		// The flag stops a second flash from starting while one is running;
		// onDamageActionCompleted clears it.
		if (flashing == false) {
			flashing = true;
			super.runAction(flashAction);
		}
	}
	
	public int hit() {
		return hit(1);
	}
	
	/**
	 * Health is not clamped: hit(3) on 1 health returns -2, which isDestroyed treats as dead.
	 */
	public int hit(int withDamage) {
		health -= withDamage;
		return health;
	}
	
	/**
	 * Leaves health unchanged; call it after hit so updateSmoke sees the new value.
	 */
	public void damage() {
		startFlash();
		updateSmoke();
	}
	
	protected void updateSmoke() {
		
		// Emitter 0 starts at 80% of max health or less, emitter 1 at 50% and emitter 2 at 20%.
		// With max 10 and health 7, only emitter 0 shows. The visible flag keeps each emitter from
		// being added twice.
		if (maxHealth - 0.8f * maxHealth >= health) {
			if (smokeEmitters[2].getVisible() == false) {
	        	smokeEmitters[2].setVisible(true);
				super.addChild(smokeEmitters[2]);
	        }
		}

		if (maxHealth - 0.5f * maxHealth >= health) {
			if (smokeEmitters[1].getVisible() == false) {
				smokeEmitters[1].setVisible(true);
				super.addChild(smokeEmitters[1]);
			}
		}
		
		if (maxHealth - 0.2f * maxHealth >= health) {
			if (smokeEmitters[0].getVisible() == false) {
				smokeEmitters[0].setVisible(true);
				super.addChild(smokeEmitters[0]);
			}
		}

	}
	
	public boolean isDestroyed() {
		return health <= 0;
	}
	
	public void onDamageActionCompleted() {
		super.setColor(normalColor);
		flashing = false;
	}

	public void rotate(float dx, float dy) {
		super.setRotation(angleOf(dx, dy));
	}
	
	/**
	 * deserialize reads the same four values in this order; maxHealth comes from the constructor.
	 */
	public void serialize(ObjectOutputStream out) throws IOException {
		out.writeInt(health);
		out.writeFloat(super.getPositionRef().a);
		out.writeFloat(super.getPositionRef().b_3);
		out.writeFloat(super.getRotation());
	}
	
	public void deserialize(ObjectInputStream in) throws IOException {
		health = in.readInt();
		// Java evaluates arguments left to right, so x is read before y, matching serialize.
		super.setPosition(in.readFloat(), in.readFloat());
		super.setRotation(in.readFloat());
		
		// Brings back the smoke for the loaded health. Emitters are only added, never removed,
		// here.
		if (health < maxHealth) {
			updateSmoke();
		}
	}

	public void destroy() {
		
        for (int i = 0; i < 3; i++) {
        	smokeEmitters[i].stopSystem();
		}
		// The interrupted flash never reaches its callback, so normalColor is restored here.
		super.stopAllActions();
		super.setColor(normalColor);
		super.runAction(destroyAction);
	}

	/**
	 * Clearing the visible flags lets updateSmoke attach the emitters again after new damage.
	 */
	public void repair() {
		health = maxHealth;
        for (int i = 0; i < 3; i++) {
        	if (smokeEmitters[i].getVisible()) {
				smokeEmitters[i].setVisible(false);
				super.removeChild(smokeEmitters[i], false);
        	}
		}
	}

	public void setId(int id) {
		this.id = id;
	}
	
}
