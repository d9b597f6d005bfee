/*
 * Enemy aircraft that moves from target to target, turns toward each new one and fires when a
 * target lies in range ahead. move picks a target and starts the first leg, and each leg ends by
 * naming onNextMove, which picks the next target, turns around an edge point and moves again, so
 * the loop keeps itself going. Targets are the player's position while a living player is set, and
 * otherwise random points at least half the screen width away. serialize and deserialize save the
 * speeds and the current target and restart movement on load.
 */
package com.quavatia.babara.dogfight.c.c.f.aircraft;

import com.quavatia.babara.dogfight.settings.ScreenSize;
import com.quavatia.babara.dogfight.sprite.asset.EnemyAircraftAssets;
import com.quavatia.babara.dogfight.weapon.Bullet;
import com.quavatia.babara.device.ScreenInfo;
import com.quavatia.babara.ui.RotateAroundAction;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.a.m.d;

public class PatrolAircraft extends AircraftBase {

	protected float moveSpeed = 0;
	protected float turnSpeed = 0;
	protected float moveDuration = 0;
	protected org.a.m.c targetPosition = null;
	protected PlayerAircraft player = null;
	protected int missileDamage = 1;

	public PatrolAircraft(int aircraftType, MissileFireListener listener) {
		super(aircraftType, EnemyAircraftAssets.aircraftImagePaths[aircraftType], listener);

		// Field initializers such as missileDamage = 1 run after the super constructor, so they
		// have already run by here and these assignments are the values that stick.
		missileDamage = EnemyAircraftAssets.tiers[aircraftType];
		moveSpeed = org.a.n.b.a.random(EnemyAircraftAssets.moveSpeedRanges[aircraftType][0], EnemyAircraftAssets.moveSpeedRanges[aircraftType][1]);
		// Turn speed scales with content height and move speed: a height of 100, moveSpeed 3 and a
		// game height of 600 give 100 * 2 * 3 / 600 = 1.
		turnSpeed = super.getContentSizeRef().b * 2.0f * moveSpeed / ScreenInfo.getGameHeight();
	}

	//////////////////////// behaviours ////////////////////////

	protected void chooseTarget(org.a.m.c sourcePosition) {
		org.a.m.c target = null;
		float distance = 0;

		if (player == null || player.isDestroyed()) {
			// Retries random points, kept halfWidth and halfHeight inside the offset bounds, until
			// one lies at least half the screen width from the source.
			while (true) {
				target = org.a.m.c.make(//
						org.a.n.b.a.random(offsetLeft + halfWidth, offsetRight - halfWidth), //
						org.a.n.b.a.random(offsetBottom + halfHeight, offsetTop - halfHeight));
				distance = org.a.n.b.a.abs(org.a.m.c.ccpDistance(target, sourcePosition));
				if (distance >= ScreenSize.getHalfWidth()) {
					break;
				}
			}
		} else {
			target = player.getPosition();
			distance = org.a.n.b.a.abs(org.a.m.c.ccpDistance(target, sourcePosition));
		}

		// moveToTarget and onNextMove read targetPosition and moveDuration, so this must run
		// before them.
		targetPosition = target;
		computeMoveDuration(distance);
	}

	//////////////////////// DamageableTarget ////////////////////////

	@Override
	protected int getMaxHealth() {
		return EnemyAircraftAssets.hitPoints[type];
	}

	//////////////////////// utilities ////////////////////////

	protected void moveToTarget(org.a.m.c sourcePosition) {
		org.a.a.e.e moveAction = org.a.a.e.e.action(moveDuration, targetPosition);
		org.a.a.d.a nextMoveAction = org.a.a.d.a.action(this, "onNextMove");
		this.runAction(org.a.a.e.j.actions(moveAction, nextMoveAction));

		float dx = targetPosition.a - sourcePosition.a;
		float dy = targetPosition.b_3 - sourcePosition.b_3;
		this.rotate(dx, dy);
	}

	//////////////////////// AircraftBase ////////////////////////

	@Override
	protected float getAttackRange() {
		return super.getContentSizeRef().b * EnemyAircraftAssets.attackRangeFactors[type];
	}

	@Override
	protected String[] getAnimationFrames() {
		return EnemyAircraftAssets.fireFramePaths[type];
	}

	@Override
	protected float getReloadTime() {
		return EnemyAircraftAssets.fireIntervals[type];
	}

	@Override
	protected Bullet createMissile() {
		// Damage tiers that Bullet.isMissile accepts use the STANDARD kind and the rest use ENEMY;
		// both carry missileDamage.
		if (Bullet.isMissile(missileDamage)) {
			return Bullet.create(Bullet.BulletType.STANDARD, missileDamage);
		} else {
			return Bullet.create(Bullet.BulletType.ENEMY, missileDamage);
		}

	}

	//////////////////////// DamageableTarget ////////////////////////

	@Override
	protected d createBoundingBox() {
		float dx = super.getContentSizeRef().a / 6.0f;
		return d.make(dx, 0, super.getContentSizeRef().a - 2 * dx, super.getContentSizeRef().b);
	}

	//////////////////////// custom ////////////////////////

	protected void computeMoveDuration(float targetDistance) {
		// Duration grows with both moveSpeed and distance: moveSpeed 3, a distance of 300 and a
		// game height of 600 give 1.5, so a larger moveSpeed makes a slower leg.
		moveDuration = moveSpeed * targetDistance / ScreenInfo.getGameHeight();
	}

	public int getScorePoint() {
		return EnemyAircraftAssets.scoreValues[type];
	}

	public void move() {
		org.a.m.c sourcePosition = super.getPositionRef();
		chooseTarget(sourcePosition);
		moveToTarget(sourcePosition);
	}

	public void onNextMove() {
		org.a.m.c sourcePosition = super.getPositionRef();
		chooseTarget(sourcePosition);

		// The turn pivots on the point that getEdgePoint picks from angleDelta of the new target's
		// angle.
		float angle = org.a.m.c.ccpCalcRotate(super.getPositionRef(), targetPosition);
		org.a.m.c turnPosition = super.getEdgePoint(super.angleDelta(angle));

		RotateAroundAction turnAction = RotateAroundAction.action(turnSpeed, angle, turnPosition);
		org.a.a.e.e moveAction = org.a.a.e.e.action(moveDuration, targetPosition);
		org.a.a.d.a nextMoveAction = org.a.a.d.a.action(this, "onNextMove");
		// Ending with a call that names onNextMove repeats this turn-and-move cycle leg after leg.
		this.runAction(org.a.a.e.j.actions(turnAction, moveAction, nextMoveAction));
	}

	//////////////////////// GameData ////////////////////////

	@Override
	public void deserialize(ObjectInputStream is) throws IOException {
		super.deserialize(is);

		moveSpeed = is.readFloat();
		turnSpeed = is.readFloat();
		float x = is.readFloat();
		float y = is.readFloat();

		// Either coordinate differing from -1 means a saved target, so a target saved at exactly
		// (-1, -1) comes back as none and move() chooses a fresh one.
		if (x != -1 || y != -1) {
			targetPosition = org.a.m.c.ccp(x, y);
			org.a.m.c sourcePosition = super.getPositionRef();
			// moveDuration is not saved; it is recomputed from the distance between the restored
			// target and the position held at this point.
			float targetDistance = org.a.m.c.ccpDistance(targetPosition, sourcePosition);
			computeMoveDuration(org.a.n.b.a.abs(targetDistance));
			moveToTarget(sourcePosition);
		} else {
			move();
		}
	}

	@Override
	public void serialize(ObjectOutputStream os) throws IOException {
		super.serialize(os);

		os.writeFloat(moveSpeed);
		os.writeFloat(turnSpeed);

		if (targetPosition != null) {
			os.writeFloat(targetPosition.a);
			os.writeFloat(targetPosition.b_3);
		} else {
			// -1, -1 marks that no target has been chosen yet, which matches the check in
			// deserialize.
			os.writeFloat(-1);
			os.writeFloat(-1);
		}
	}

	///////////////////////////////////////////////////////////////

	public void setPlayer(PlayerAircraft player) {
		// A null or destroyed player makes chooseTarget fall back to random points.
		this.player = player;
	}
}
