/*
 * Plays the game's sound effects through the shared cocos2d sound engine, held in one shared
 * instance. init must run before any play method, because it stores the application context and
 * the GameOptions instance and preloads every effect into the engine. Each play method checks the
 * sound-effect option at call time, so toggling the setting takes effect on the next sound without
 * reloading anything. purgeInstance releases all loaded effects, purges the shared engine and
 * discards the instance, so the next use needs init again.
 */
package com.quavatia.babara.dogfight.settings;

import android.content.Context;

import com.quavatia.babara.dogfight.R;

/**
 * @brief 게임 사운드 관리. 싱글톤
 */
public class SoundPlayer {

	private static SoundPlayer instance = null;
	private Context context = null;
	/**
	 * Stays null until preloadEffects runs; the play methods call it directly, so it must be set
	 * before any of them is used.
	 */
	private org.cocos2d.sound.SoundEngine engine = null;
	private GameOptions options = null;
	
	private SoundPlayer() {
	}
	/**
	 * The engine is nulled only after its effects are released and the shared engine is purged, so
	 * a later preloadEffects obtains a fresh engine and loads everything again.
	 */
	private void release() {
		if (engine != null) {
			engine.realesAllEffects();
			org.cocos2d.sound.SoundEngine.purgeSharedEngine();
			engine = null;
		}
		context = null;
	}
	private void preloadEffects() {
		// Guarded by the null engine, so calling init a second time does not load the effects
		// twice.
		if (engine == null) {
			engine = org.cocos2d.sound.SoundEngine.sharedEngine();
			// The context used here comes from init, which assigns it just before this method
			// runs.
			engine.preloadEffect(context, R.raw.sfx_button_click);
			engine.preloadEffect(context, R.raw.sfx_game_over);
			engine.preloadEffect(context, R.raw.sfx_sliding);
			engine.preloadEffect(context, R.raw.sfx_take_off);
			engine.preloadEffect(context, R.raw.sfx_bullet);
			engine.preloadEffect(context, R.raw.sfx_missile);
			engine.preloadEffect(context, R.raw.sfx_destroy);
			engine.preloadEffect(context, R.raw.sfx_damage_bullet);
			engine.preloadEffect(context, R.raw.sfx_damage_missile);
			engine.preloadEffect(context, R.raw.sfx_damage_shield);
			engine.preloadEffect(context, R.raw.sfx_show_item);
			engine.preloadEffect(context, R.raw.sfx_equip_item_shield);
			engine.preloadEffect(context, R.raw.sfx_equip_item_missile);
			engine.preloadEffect(context, R.raw.sfx_item_repair);
			engine.preloadEffect(context, R.raw.sfx_item_bomb);
			engine.preloadEffect(context, R.raw.sfx_sam);
			engine.preloadEffect(context, R.raw.sfx_unlock_start);
			engine.preloadEffect(context, R.raw.sfx_unlock_unlock);
			engine.preloadEffect(context, R.raw.sfx_unlock_completed);
		}
	}

	public static SoundPlayer getInstance() {
		if (instance == null) {
			synchronized (SoundPlayer.class) {
				if (instance == null)
					instance = new SoundPlayer();
			}
		}
		return instance;
	}
	public static void purgeInstance() {
		synchronized (SoundPlayer.class) {
			if (instance != null) {
				instance.release();
				instance = null;
			}
		}
	}

	/**
	 * Stores the application context rather than the caller's, so the player does not hold on to
	 * an activity.
	 */
	public void init(Context context) {
		this.context = context.getApplicationContext();
		this.options = GameOptions.getInstance();
		this.preloadEffects();
	}

	public void playButtonClick() {
		// This option check is repeated in every play method, and GameOptions answers from its
		// cache after the first read.
		if (options.isSoundEffectEnabled()) {
			engine.playEffect(context, R.raw.sfx_button_click);
		}
	}

	public void playGameOver() {
		if (options.isSoundEffectEnabled()) {
			engine.playEffect(context, R.raw.sfx_game_over);
		}
	}

	public void playSliding() {
		if (options.isSoundEffectEnabled()) {
			engine.playEffect(context, R.raw.sfx_sliding);
		}
	}

	public void playTakeOff() {
		if (options.isSoundEffectEnabled()) {
			engine.playEffect(context, R.raw.sfx_take_off);
		}
	}

	public void playBullet() {
		if (options.isSoundEffectEnabled()) {
			engine.playEffect(context, R.raw.sfx_bullet);
		}
	}

	public void playMissile() {
		if (options.isSoundEffectEnabled()) {
			engine.playEffect(context, R.raw.sfx_missile);
		}
	}

	public void playDestroy() {
		if (options.isSoundEffectEnabled()) {
			engine.playEffect(context, R.raw.sfx_destroy);
		}
	}

	public void playDamageBullet() {
		if (options.isSoundEffectEnabled()) {
			engine.playEffect(context, R.raw.sfx_damage_bullet);
		}
	}

	public void playDamageMissile() {
		if (options.isSoundEffectEnabled()) {
			engine.playEffect(context, R.raw.sfx_damage_missile);
		}
	}

	public void playDamageShield() {
		if (options.isSoundEffectEnabled()) {
			engine.playEffect(context, R.raw.sfx_damage_shield);
		}
	}

	public void playShowItem() {
		if (options.isSoundEffectEnabled()) {
			engine.playEffect(context, R.raw.sfx_show_item);
		}
	}

	public void playEquipItemShield() {
		if (options.isSoundEffectEnabled()) {
			engine.playEffect(context, R.raw.sfx_equip_item_shield);
		}
	}

	public void playEquipItemMissile() {
		if (options.isSoundEffectEnabled()) {
			engine.playEffect(context, R.raw.sfx_equip_item_missile);
		}
	}

	public void playItemRepair() {
		if (options.isSoundEffectEnabled()) {
			engine.playEffect(context, R.raw.sfx_item_repair);
		}
	}

	public void playItemBomb() {
		if (options.isSoundEffectEnabled()) {
			engine.playEffect(context, R.raw.sfx_item_bomb);
		}
	}

	public void playSam() {
		if (options.isSoundEffectEnabled()) {
			engine.playEffect(context, R.raw.sfx_sam);
		}
	}

	public void playUnlockStart() {
		if (options.isSoundEffectEnabled()) {
			engine.playEffect(context, R.raw.sfx_unlock_start);
		}
	}

	public void playUnlockUnlock() {
		if (options.isSoundEffectEnabled()) {
			engine.playEffect(context, R.raw.sfx_unlock_unlock);
		}
	}

	public void playUnlockCompleted() {
		if (options.isSoundEffectEnabled()) {
			engine.playEffect(context, R.raw.sfx_unlock_completed);
		}
	}

}
