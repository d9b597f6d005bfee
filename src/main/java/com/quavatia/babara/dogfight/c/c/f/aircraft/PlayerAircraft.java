/*
 * Player aircraft that starts at the screen centre and moves by deltas that stop at the screen
 * edge, one axis at a time. It owns three child items, a flash circle, a shield and a missile
 * item, which the constructor adds to the sprite, and the equip and unequip calls go straight to
 * them. An equipped missile item changes which bullet createMissile builds, and serialize records
 * at most one equipped item, checking the shield first.
 */
package com.quavatia.babara.dogfight.c.c.f.aircraft;

import com.quavatia.babara.dogfight.items.FlashCircle;
import com.quavatia.babara.dogfight.items.MissileItem;
import com.quavatia.babara.dogfight.items.ShieldItem;
import com.quavatia.babara.dogfight.settings.ScreenSize;
import com.quavatia.babara.dogfight.sprite.asset.PlayerAircraftAssets;
import com.quavatia.babara.dogfight.weapon.Bullet;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.a.m.d;

public class PlayerAircraft extends AircraftBase {

	protected int missileDamage = 1;
	protected int bombDamage = 1;
	protected FlashCircle flashCircle = null;
	protected ShieldItem shieldItem = null;
	protected MissileItem missileItem = null;

	public PlayerAircraft(int aircraftType, MissileFireListener listener) {
		super(aircraftType, PlayerAircraftAssets.imagePaths[aircraftType], listener);

		// Places the aircraft at the screen centre before its items are added.
		initPosition();

		missileDamage = PlayerAircraftAssets.tiers[aircraftType];
		bombDamage = PlayerAircraftAssets.bombDamages[aircraftType];

		initFlashEffect();
		initShield();
		// The items are created only here, and createMissile, the equip methods and serialize use
		// them without null checks.
		initMissileEquipment();
	}

	//////////////////////// DamageableTarget ////////////////////////

	@Override
	protected int getMaxHealth() {
		return PlayerAircraftAssets.hitPoints[type];
	}

	@Override
	protected d createBoundingBox() {
		float dx = super.getContentSizeRef().a / 6.0f;
		// One sixth of the content size's first component is taken off each side: with 60 there,
		// dx is 10 and the span passed is 40, so 10 + 40 + 10 gives back 60; the second component
		// is passed whole.
		return d.make(dx, 0, super.getContentSizeRef().a - 2 * dx, super.getContentSizeRef().b);
	}

	//////////////////////// custom ////////////////////////

	public Bullet createBomb() {
		return Bullet.create(Bullet.BulletType.BOMB, bombDamage);
	}

	public void equipMissile() {
		missileItem.equip();
	}

	public void equipShield() {
		shieldItem.equip();
	}

	public void flash() {
		flashCircle.show();
	}

	public void initPosition() {
		super.setPosition(ScreenSize.getHalfWidth(), ScreenSize.getHalfHeight());
	}

	public boolean isShieldEquipped() {
		return shieldItem.isEquipped();
	}

	public void moveByDelta(float dx, float dy) {
		org.a.m.c position = super.getPositionRef();
		float finalX = position.a + dx;
		float finalY = position.b_3 + dy;
		// Each axis is checked on its own: from x 10, a dx of -20 leaves x at 10 if -10 is off
		// screen, while y still takes its move.
		super.setPosition(//
				super.isOffScreenX(finalX) ? position.a : finalX, //
				super.isOffScreenY(finalY) ? position.b_3 : finalY);

		// Rotation uses the requested delta even when the position was held on an axis.
		rotate(dx, dy);
	}

	public void unequipShield() {
		shieldItem.unequip();
	}

	//////////////////////// utilities ////////////////////////

	private void initFlashEffect() {
		flashCircle = new FlashCircle();
		flashCircle.setPosition(halfWidth, halfHeight);
		super.addChild(flashCircle);
	}

	private void initMissileEquipment() {
		missileItem = new MissileItem();
		// Placed at halfWidth and the content size's second component, not at the halfWidth,
		// halfHeight point the other two items use.
		missileItem.setPosition(halfWidth, super.getContentSizeRef().b);
		super.addChild(missileItem);
	}

	private void initShield() {
		shieldItem = new ShieldItem();
		shieldItem.setPosition(halfWidth, halfHeight);
		super.addChild(shieldItem);
	}

	//////////////////////// AircraftBase ////////////////////////

	@Override
	protected float getAttackRange() {
		// Range is the sprite height times the attack range factor for this type.
		return super.getContentSizeRef().b * PlayerAircraftAssets.attackRangeFactors[type];
	}

	@Override
	protected String[] getAnimationFrames() {
		return PlayerAircraftAssets.fireFramePaths[type];
	}

	@Override
	protected float getReloadTime() {
		return PlayerAircraftAssets.fireIntervals[type];
	}

	@Override
	protected Bullet createMissile() {
		// An equipped missile item wins and gives ITEM bullets with this type's item damage;
		// otherwise tiers that Bullet.isMissile accepts give GUIDED bullets and the rest give
		// PLAYER bullets.
		if (missileItem.isEquipped()) {
			return Bullet.create(Bullet.BulletType.ITEM, PlayerAircraftAssets.itemMissileDamages[type]);
		} else if (Bullet.isMissile(missileDamage)) {
			return Bullet.create(Bullet.BulletType.GUIDED, missileDamage);
		} else {
			return Bullet.create(Bullet.BulletType.PLAYER, missileDamage);
		}
	}

	//////////////////////// NSCoding ////////////////////////

	@Override
	public void deserialize(ObjectInputStream is) throws IOException {
		super.deserialize(is);

		// 1: shield equipped, 0: missile equipped, -1: nothing
		int equipType = is.readInt();
		// Any other tag, including -1, reads nothing more, which matches serialize.
		if (equipType == 1) {
			shieldItem.deserialize(is);
		} else if (equipType == 0) {
			missileItem.deserialize(is);
		}
	}

	@Override
	public void serialize(ObjectOutputStream os) throws IOException {
		super.serialize(os);

		// The shield is checked first, so when both items are equipped only the shield is written.
		if (shieldItem.isEquipped()) {
			os.writeInt(1);
			shieldItem.serialize(os);
		} else if (missileItem.isEquipped()) {
			os.writeInt(0);
			missileItem.serialize(os);
		} else {
			os.writeInt(-1);
		}
	}

}
