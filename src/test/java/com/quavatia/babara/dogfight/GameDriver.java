/*
 * Helpers that drive the app from launch into a game and set up game states that play would take
 * long to reach. toMenu stores a destroy count and launches, newGame goes from the menu through
 * unit selection into a GameScene, and enemyAt, samAt and shoot place enemies and bullets through
 * the game's own callbacks. tearDown purges the same singletons the activity sets up.
 */
package com.quavatia.babara.dogfight;

import static com.quavatia.babara.dogfight.AppDriver.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.quavatia.babara.dogfight.c.c.f.aircraft.PatrolAircraft;
import com.quavatia.babara.dogfight.c.c.f.aircraft.PlayerAircraft;
import com.quavatia.babara.dogfight.enemy.homing.HomingEnemy;
import com.quavatia.babara.dogfight.game.GameScene;
import com.quavatia.babara.dogfight.settings.GameOptions;
import com.quavatia.babara.dogfight.settings.SoundPlayer;
import com.quavatia.babara.dogfight.settings.UnlockProgress;
import com.quavatia.babara.dogfight.settings.VibrationManager;
import com.quavatia.babara.dogfight.weapon.Bullet;
import com.quavatia.babara.scene.SceneManager;
import com.quavatia.babara.scene.TransitionScene;
import com.quavatia.babara.ui.menu.SpriteMenuItem;

import org.cocos2d.sound.SoundEngine;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test helper: from the main menu into a game, and the game states that play takes long to reach. */
public final class GameDriver {
	/**
	 * Private field names of the unit buttons, indexed by unit 0 to 3.
	 */
	private static final String[] UNIT_BUTTONS = { "bottomRightButton", "bottomLeftButton", "topRightButton", "topLeftButton" };

	public static MainActivity toMenu(int destroyCount) {
		// Stored before launch so the menu starts with this destroy count.
		RuntimeEnvironment.getApplication().getSharedPreferences("unit", 0).edit().putInt("destroy_count", destroyCount).commit();
		MainActivity main = launch().get();
		// Dismisses whichever dialog launch left showing last.
		ShadowDialog.getLatestDialog().dismiss();
		return main;
	}

	public static TransitionScene current() {
		return ((SceneManager) org.a.g.c.sharedDirector().getRunningScene()).getCurrentScene();
	}

	public static void tapNewGame(MainActivity main) {
		idle(1000);
		// After a second for the menu to settle, mainButtons[0] leads to the unit selection.
		SpriteMenuItem[] buttons = field(current(), "mainButtons");
		tap(main, buttons[0]);
		idle(1000);
	}

	public static SpriteMenuItem unitButton(int unit) {
		return field(current(), UNIT_BUTTONS[unit]);
	}

	public static GameScene newGame(MainActivity main, int unit) {
		tapNewGame(main);
		tap(main, unitButton(unit));
		idle(500);
		return (GameScene) current();
	}

	public static PlayerAircraft player(GameScene game) {
		return field(game, "playerAircraft");
	}

	public static PatrolAircraft enemyAt(GameScene game, int type, float x, float y) {
		PatrolAircraft enemy = new PatrolAircraft(type, game);
		game.onAircraftMarkerAppearAircraft(null, enemy);
		// Stopping its actions keeps the enemy at the position set next.
		enemy.stopAllActions();
		enemy.setPosition(x, y);
		return enemy;
	}

	public static HomingEnemy samAt(GameScene game, float x, float y) {
		HomingEnemy sam = new HomingEnemy();
		game.onSamMarkerAppearAircraft(null, sam);
		sam.stopAllActions();
		sam.setPosition(x, y);
		return sam;
	}

	public static void shoot(GameScene game, int bulletType, int damage, org.a.m.c at) {
		Bullet bullet = Bullet.create(bulletType, damage);
		bullet.init(at, 0);
		game.onAircraftBaseMissileFire(bullet);
		idle(20);
	}

	public static boolean played(int rawId) {
		// Reads SoundEngine's private pool and asks its Robolectric shadow whether the resource
		// was played.
		SoundPool pool = field(SoundEngine.sharedEngine(), "pool");
		return shadowOf(pool).wasResourcePlayed(rawId);
	}

	/**
	 * Purges the same four settings singletons that releaseResources does.
	 */
	public static void tearDown() {
		GameOptions.purgeInstance();
		SoundPlayer.purgeInstance();
		VibrationManager.purgeInstance();
		UnlockProgress.purgeInstance();
		org.a.g.c.destroyInstance();
	}
}
