/*
 * Drives a running GameScene through touch, time and reflection: steering with the joystick,
 * enemies entering from edge markers, missile fire and reload, kills scoring and spawning
 * replacements, a SAM on every twelfth kill, item pickups, radar dots, and enemy fire with
 * vibration. Each test reaches a game through GameDriver.toMenu and newGame, places enemies and
 * SAMs with enemyAt and samAt, fires with shoot, and reads private fields by name. Time moves on
 * only through idle, so every assertion depends on the amount idled before it.
 */
package com.quavatia.babara.dogfight.game;

import static com.quavatia.babara.dogfight.AppDriver.*;
import static com.quavatia.babara.dogfight.GameDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.setField;

import android.content.Context;
import android.os.Vibrator;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.quavatia.babara.dogfight.GameDriver;
import com.quavatia.babara.dogfight.MainActivity;
import com.quavatia.babara.dogfight.R;
import com.quavatia.babara.dogfight.c.c.f.aircraft.PatrolAircraft;
import com.quavatia.babara.dogfight.c.c.f.aircraft.PlayerAircraft;
import com.quavatia.babara.dogfight.c.c.f.marker.MarkerBase;
import com.quavatia.babara.dogfight.c.c.f.marker.SamMarker;
import com.quavatia.babara.dogfight.enemy.homing.HomingEnemy;
import com.quavatia.babara.dogfight.items.EquipItem;
import com.quavatia.babara.dogfight.items.ItemPickup;
import com.quavatia.babara.dogfight.radar.RadarView;
import com.quavatia.babara.dogfight.ui.overlay.PauseMenu;
import com.quavatia.babara.dogfight.units.AircraftSpawner;
import com.quavatia.babara.dogfight.units.SmokeEmitter;
import com.quavatia.babara.dogfight.weapon.BombBullet;
import com.quavatia.babara.dogfight.weapon.Bullet;
import com.quavatia.babara.dogfight.weapon.ItemMissile;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {
	private MainActivity main;

	@After
	public void tearDown() {
		GameDriver.tearDown();
	}

	private GameScene start() {
		main = toMenu(0);
		return newGame(main, 0);
	}

	/**
	 * Places an enemy distance away along the player's heading: sin(heading) × distance is added
	 * to a and cos(heading) × distance to b_3. A rotation of 0 puts the enemy straight along b_3,
	 * and 90 puts it along a.
	 */
	private static PatrolAircraft enemyAhead(GameScene game, int type, float distance) {
		org.a.m.c at = player(game).getPositionRef();
		double heading = Math.toRadians(player(game).getRotation());
		return enemyAt(game, type, at.a + distance * (float) Math.sin(heading), at.b_3 + distance * (float) Math.cos(heading));
	}

	@Test
	public void draggingTheJoystickSteersThePlayer() {
		PlayerAircraft player = player(start());
		touch(main, MotionEvent.ACTION_DOWN, 360, 300);
		// Dragging 70 to the right of the touch-down point turns the player to a positive rotation
		// and moves a up by more than 100 in 500; dragging to the left does the opposite.
		touch(main, MotionEvent.ACTION_MOVE, 430, 300);
		float x = player.getPositionRef().a;
		idle(500);
		assertTrue(player.getPositionRef().a > x + 100);
		assertTrue(player.getRotation() > 0);
		touch(main, MotionEvent.ACTION_MOVE, 290, 300);
		x = player.getPositionRef().a;
		idle(500);
		assertTrue(player.getPositionRef().a < x - 100);
		assertTrue(player.getRotation() < 0);
	}

	@Test
	public void enemiesComeInFromTheMarkersAtTheEdges() {
		GameScene game = start();
		List<MarkerBase> markers = field(game, "markers");
		List<PatrolAircraft> enemies = field(game, "enemies");
		// The game opens with two markers, and the first announces an aircraft that is still off
		// screen.
		assertEquals(2, markers.size());
		PatrolAircraft announced = field(markers.get(0), "aircraft");
		assertTrue(announced.isOffScreen());
		idle(2000);
		// By 2000 both markers have released their aircraft, and the first enemy in the list is
		// the one announced first.
		assertTrue(markers.isEmpty());
		assertEquals(2, enemies.size());
		assertSame(announced, enemies.get(0));
		idle(3000);
		assertFalse(announced.isOffScreen());
	}

	@Test
	public void missilesFireAtAnEnemyAheadWhateverTheHeadingAndReload() {
		GameScene game = start();
		PlayerAircraft player = player(game);
		List<Bullet> bullets = field(game, "playerBullets");
		touch(main, MotionEvent.ACTION_DOWN, 360, 300);
		// The drag changes the heading first, so the enemy placed ahead is not simply straight
		// along b_3.
		touch(main, MotionEvent.ACTION_MOVE, 290, 300);
		PatrolAircraft enemy = enemyAhead(game, 0, 400);
		idle(20);
		assertEquals(2, bullets.size());
		// Two missiles leave within 20, and the player cannot fire again until it reloads.
		assertFalse(player.isAttackable());
		// The enemy is moved out of the line of fire; 600 later the player can fire again and does
		// so at a new enemy ahead.
		enemy.setPosition(100, 100);
		idle(600);
		assertTrue(player.isAttackable());
		enemyAhead(game, 0, 400);
		idle(20);
		assertFalse(player.isAttackable());
	}

	@Test
	public void missileHitsDamageAnEnemyAndTheKillScoresAndSpawnsAtOnce() {
		// A saved count of 1500 makes unit 2 available for this game.
		main = toMenu(1500);
		GameScene game = newGame(main, 2);
		RadarView radar = field(game, "radar");
		List<MarkerBase> markers = field(game, "markers");
		org.a.g.e label = field(game, "scoreLabel");
		PatrolAircraft enemy = enemyAhead(game, 0, 400);
		SmokeEmitter[] smoke = field(enemy, "smokeEmitters");
		idle(500);
		assertFalse(((List<?>) field(game, "enemies")).contains(enemy));
		assertEquals(true, field(enemy, "flashing"));
		assertTrue(smoke[1].getVisible());
		assertTrue(played(R.raw.sfx_damage_missile));
		assertTrue(played(R.raw.sfx_destroy));
		assertNull(((SparseArray<?>) field(radar, "unitDots")).get(enemy.getId()));
		// Three markers: the two opening markers are not used up at 500, plus the replacement the
		// kill spawned at once.
		assertEquals(3, markers.size());
		assertEquals(1, (int) field(game, "destroyCount"));
		// The enemy kill scores 20; the SAM shot down afterwards adds 100, giving 120.
		assertEquals("20", field(label, "text"));
		shoot(game, 0, 100, samAt(game, 1600, 500).getPositionRef());
		assertEquals("120", field(label, "text"));
		assertEquals(120, game.getScore());
		// The destroyed enemy is out of the list but its node keeps running until its flashing and
		// smoke finish, which is done by 2000 later.
		assertTrue(enemy.isRunning());
		idle(2000);
		assertFalse(enemy.isRunning());
	}

	@Test
	public void everyTwelfthKillBringsASamAndMovesTheSpawnerWindowUp() {
		GameScene game = start();
		List<MarkerBase> markers = field(game, "markers");
		List<HomingEnemy> sams = field(game, "sams");
		for (int kill = 1; kill <= 24; kill++) {
			shoot(game, 0, 100, enemyAt(game, 0, 500, 500).getPositionRef());
		}
		// 2 opening markers plus one per kill. Kill k adds the marker at index k + 1, so the
		// markers from kills 12 and 24 sit at 13 and 25, and only those are SamMarkers.
		assertEquals(26, markers.size());
		for (int i = 0; i < markers.size(); i++) {
			assertEquals(i == 13 || i == 25, markers.get(i) instanceof SamMarker);
		}
		AircraftSpawner spawner = field(game, "unitSpawner");
		assertEquals(2, spawner.getMinIndex());
		// After 24 kills the spawner's index window is 2 to 5.
		assertEquals(5, spawner.getMaxIndex());
		idle(2100);
		assertTrue(markers.isEmpty());
		assertFalse(sams.isEmpty());
		assertTrue(sams.get(0).isRunning());
		assertTrue(played(R.raw.sfx_sam));
	}

	@Test
	public void eachItemTypeGivesItsEffectOnPickupAndAnItemAppearsEvery25Seconds() {
		GameScene game = start();
		PlayerAircraft player = player(game);
		ItemPickup item = field(game, "item");
		List<Bullet> bullets = field(game, "playerBullets");
		// The player is hit first so a health pickup has something to restore; health ends at 10.
		player.hit(5);
		for (int type = 0; type < 4; type++) {
			// For each type the item is shown, its actions are stopped so it stays put, and it is
			// placed on the player; 20 of idle time is enough for the pickup.
			item.show();
			setField(item, "type", type);
			item.stopAllActions();
			item.setPosition(player.getPositionRef());
			idle(20);
		}
		assertFalse(item.getVisible());
		assertTrue(((EquipItem) field(player, "missileItem")).isEquipped());
		assertTrue(player.isShieldEquipped());
		assertEquals(10, (int) field(player, "health"));
		// One of the pickups adds bullets, the 14th of which is a BombBullet; a later enemy ahead
		// draws an ItemMissile from the equipped missile item.
		assertEquals(14, bullets.size());
		assertTrue(bullets.get(13) instanceof BombBullet);
		enemyAt(game, 0, player.getPositionRef().a, player.getPositionRef().b_3 + 400);
		idle(20);
		assertTrue(bullets.get(bullets.size() - 1) instanceof ItemMissile);

		// Health is raised so the player survives the long waits. The item is hidden 24000 later
		// and visible after 1000 more, which makes its 25-second cycle.
		setField(player, "health", 1000);
		idle(24000);
		assertFalse(item.getVisible());
		idle(1000);
		assertTrue(item.getVisible());
		assertTrue(played(R.raw.sfx_show_item));
		// Once the game is over nothing picks the item up: it hides itself at the end of its cycle.
		setField(player, "health", 1);
		shoot(game, 4, 100, player.getPositionRef());
		idle(26000);
		assertFalse(item.getVisible());
		org.a.m.c hiddenAt = org.a.m.c.make(item.getPositionRef().a, item.getPositionRef().b_3);
		idle(1000);
		// Once hidden after game over, the item stays at the same position.
		assertEquals(0f, org.a.m.c.ccpDistance(hiddenAt, item.getPositionRef()), 0f);
	}

	@Test
	public void radarShowsThePlayerAndTheEnemiesAtTheirPlaces() {
		GameScene game = start();
		RadarView radar = field(game, "radar");
		idle(4000);
		org.a.g.g playerDot = field(radar, "playerDot");
		assertTrue(playerDot.getVisible());
		// The radar scales positions by 0.08: a player a of 1000 puts the dot at 80, within 1.
		assertEquals(player(game).getPositionRef().a * 0.08f, playerDot.getPositionRef().a, 1f);
		SparseArray<org.a.g.g> dots = field(radar, "unitDots");
		List<PatrolAircraft> enemies = field(game, "enemies");
		PatrolAircraft enemy = enemies.get(0);
		// There is one radar dot per enemy, keyed by the enemy's id.
		assertEquals(enemies.size(), dots.size());
		assertTrue(dots.get(enemy.getId()).getVisible());
		assertEquals(enemy.getPositionRef().b_3 * 0.08f, dots.get(enemy.getId()).getPositionRef().b_3, 1f);
	}

	@Test
	public void enemyFireDamagesThePlayerAndVibratesOnlyWhileTheOptionIsOn() {
		GameScene game = start();
		PlayerAircraft player = player(game);
		Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
		shoot(game, 4, 1, player.getPositionRef());
		// shoot(4, 1) at the player takes 1 health and vibrates while the option is on.
		assertEquals(9, (int) field(player, "health"));
		assertTrue(shadowOf(vibrator).isVibrating());
		idle(1000);

		main.onBackPressed();
		idle(1500);
		PauseMenu pause = field(game, "pauseMenu");
		// Pausing through back, toggling vibration off and resuming makes the next hit take health
		// without vibrating.
		tap(main, field(pause, "vibrateToggle"));
		tap(main, field(pause, "resumeButton"));
		shoot(game, 4, 1, player.getPositionRef());
		assertEquals(8, (int) field(player, "health"));
		assertFalse(shadowOf(vibrator).isVibrating());
	}
}
