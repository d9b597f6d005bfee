/*
 * An EquipItem with the shield image and a duration of 10 that plays the shield sound on equip and
 * again as unequipping starts.
 */
package com.quavatia.babara.dogfight.items;

import com.quavatia.babara.dogfight.settings.SoundPlayer;

public class ShieldItem extends EquipItem {
	public ShieldItem() {
		super("images/shield.png", 10f);
	}

	@Override
	public void equip() {
		super.equip();
		SoundPlayer.getInstance().playEquipItemShield();
	}

	@Override
	public void onUnequipping() {
		super.onUnequipping();
		SoundPlayer.getInstance().playEquipItemShield();
	}
}
