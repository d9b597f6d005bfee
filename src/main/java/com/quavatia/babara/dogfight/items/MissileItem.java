/*
 * An EquipItem with the missile mark image and a duration of 10 that plays the missile sound on
 * equip and again as unequipping starts.
 */
package com.quavatia.babara.dogfight.items;

import com.quavatia.babara.dogfight.settings.SoundPlayer;

public class MissileItem extends EquipItem {
	public MissileItem() {
		super("images/mark_missile.png", 10f);
	}

	@Override
	public void equip() {
		super.equip();
		// play sound
		SoundPlayer.getInstance().playEquipItemMissile();
	}

	@Override
	public void onUnequipping() {
		super.onUnequipping();
		SoundPlayer.getInstance().playEquipItemMissile();
	}
}
