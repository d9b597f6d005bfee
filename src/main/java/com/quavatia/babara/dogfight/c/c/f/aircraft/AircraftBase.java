/*
 * Base for aircraft that fire a pair of missiles at a point ahead of them and then wait out a
 * reload before firing again. attack checks range and heading through isInAttackRange, and
 * fireMissiles creates two bullets and hands them to the listener. The shared missileAction plays
 * the fire frames, waits getReloadTime and then names onMissileReloaded, which clears the
 * missileReloading flag that isAttackable reports. Subclasses supply the range, the frames, the
 * reload time and the kind of bullet.
 */
package com.quavatia.babara.dogfight.c.c.f.aircraft;

import com.quavatia.babara.dogfight.units.DamageableTarget;
import com.quavatia.babara.dogfight.weapon.Bullet;

public abstract class AircraftBase extends DamageableTarget {

	protected float attackRange = 0;
	protected org.a.a.e.j missileAction = null;
	protected boolean missileReloading = false;
	protected MissileFireListener listener = null;

	public AircraftBase(int type, String imagePath, MissileFireListener listener) {
		super(type, imagePath);
		this.listener = listener;
		// These overridable calls run before any subclass field initializer, so overrides may only
		// use state set by the DamageableTarget constructor, such as type.
		this.attackRange = getAttackRange();
		initMissileAction();
	}

	//////////////////////// custom ////////////////////////

	public boolean attack(org.a.m.c targetPosition) {
		boolean attacked = false;
		if (this.isInAttackRange(targetPosition.a - this.getPositionRef().a, targetPosition.b_3 - this.getPositionRef().b_3)) {
			if (fireMissiles()) {
				// Runs only when fireMissiles reported a launch, so an off-screen volley starts no
				// animation and no reload.
				this.runAction(missileAction);
				attacked = true;
			}
		}
		return attacked;
	}

	protected boolean isInAttackRange(float dx, float dy) {
		float distance = (float) Math.sqrt(dx * dx + dy * dy);
		// The distance test is inclusive and the angle test below is strict: dx 30 and dy 40 give
		// a distance of 50, which passes when attackRange is 50 but still needs an angle gap below
		// halfWidth.
		if (distance <= attackRange) {
			float targetAngle = normalizeAngle(angleOf(dx, dy));
			float angleDelta = org.a.n.b.a.abs(angleDelta(targetAngle));
			if (angleDelta < halfWidth) {
				return true;
			}
		}
		return false;
	}

	public boolean isAttackable() {
		return !missileReloading;
	}

	//////////////////////// abstract ////////////////////////

	protected abstract float getAttackRange();

	protected abstract String[] getAnimationFrames();

	protected abstract float getReloadTime();

	protected abstract Bullet createMissile();

	//////////////////////// utilities ////////////////////////

	protected void initMissileAction() {
		missileAction = org.a.a.e.j.actions(//
				org.a.a.e.a.action(0.2f, super.loadAnimation(getAnimationFrames()), true), //
				org.a.a.e.c.action(getReloadTime()), //
				org.a.a.d.a.action(this, "onMissileReloaded"));
	}

	protected boolean fireMissiles() {
		// Set before the launch so the value returned at the end is true unless the volley is
		// dropped.
		missileReloading = true;

		// Launch missile from both ends.
		org.a.m.c sourcePosition = this.getPositionRef();
		float rotation = this.getRotation();

		Bullet missileRight = createMissile();
		missileRight.init(sourcePosition, rotation, thirdWidth);

		Bullet missileLeft = createMissile();
		missileLeft.init(sourcePosition, rotation, -thirdWidth);

		// If either bullet starts off screen, both are dropped unreported and the flag is cleared,
		// so the method returns false; with a null listener it still returns true.
		if (missileRight.isOffScreen() || missileLeft.isOffScreen()) {
			missileReloading = false;
		} else if (listener != null) {
			listener.onAircraftBaseMissileFire(missileRight);
			listener.onAircraftBaseMissileFire(missileLeft);
		}

		return missileReloading;
	}

	//////////////////////// callback ////////////////////////

	public void onMissileReloaded() {
		// The string "onMissileReloaded" in initMissileAction names this method, so renaming it
		// means changing both.
		missileReloading = false;
	}

	//////////////////////// interface ////////////////////////

	public interface MissileFireListener {

		public void onAircraftBaseMissileFire(Bullet missile);

	}
}
