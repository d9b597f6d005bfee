package com.quavatia.babara.dogfight.game;

import static com.quavatia.babara.dogfight.AppDriver.*;
import static com.quavatia.babara.dogfight.GameDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.util.ReflectionHelpers.setField;

import com.quavatia.babara.dogfight.GameDriver;
import com.quavatia.babara.dogfight.R;
import com.quavatia.babara.dogfight.c.c.f.aircraft.PatrolAircraft;
import com.quavatia.babara.dogfight.c.c.f.aircraft.PlayerAircraft;
import com.quavatia.babara.dogfight.c.c.f.marker.MarkerBase;
import com.quavatia.babara.dogfight.c.c.f.marker.SamMarker;
import com.quavatia.babara.dogfight.items.EquipItem;
import com.quavatia.babara.dogfight.items.ItemPickup;
import com.quavatia.babara.dogfight.units.AircraftSpawner;
import com.quavatia.babara.dogfight.weapon.BombBullet;
import com.quavatia.babara.dogfight.weapon.Bullet;
import com.quavatia.babara.dogfight.weapon.ItemMissile;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameSceneRulesTest {
	private GameScene game;
	private PlayerAircraft player;
	private List<MarkerBase> markers;

	@Before
	public void setUp() {
		game = newGame(toMenu(0), 0);
		player = player(game);
		markers = field(game, "markers");
	}

	@After
	public void tearDown() {
		GameDriver.tearDown();
	}

	private int health(Object target) {
		return field(target, "health");
	}

	@Test
	public void aMissileHitDamagesAndFlashesAndTheLastEnemyFallingSpawnsAtOnce() {
		PatrolAircraft first = enemyAt(game, 0, 500, 500);
		PatrolAircraft second = enemyAt(game, 1, 1600, 500);
		shoot(game, 1, 3, first.getPositionRef());
		assertEquals(3, health(first));
		assertEquals(true, field(first, "flashing"));
		assertTrue(played(R.raw.sfx_damage_missile));
		shoot(game, 0, 3, first.getPositionRef());
		assertEquals(2, markers.size());
		shoot(game, 0, 100, second.getPositionRef());
		assertEquals(3, markers.size());
		assertEquals(2, (int) field(game, "destroyCount"));
		assertEquals(50, game.getScore());
	}

	@Test
	public void theShieldBlocksEnemyBulletsAndIsUsedUpByOneSamAfterWhichSamsDamage() {
		player.equipShield();
		shoot(game, 4, 5, player.getPositionRef());
		assertEquals(10, health(player));
		assertTrue(played(R.raw.sfx_damage_shield));
		List<?> sams = field(game, "sams");
		samAt(game, player.getPositionRef().a, player.getPositionRef().b_3);
		idle(20);
		assertTrue(sams.isEmpty());
		assertEquals(10, health(player));
		idle(300);
		assertFalse(player.isShieldEquipped());
		samAt(game, player.getPositionRef().a, player.getPositionRef().b_3);
		idle(20);
		assertTrue(sams.isEmpty());
		assertEquals(2, health(player));
	}

	@Test
	public void aSamIsQueuedForEveryTwelfthKillAndTheSpawnerWindowMovesUp() {
		for (int kill = 1; kill <= 24; kill++) {
			shoot(game, 0, 100, enemyAt(game, 0, 500, 500).getPositionRef());
		}
		assertEquals(26, markers.size());
		for (int i = 0; i < markers.size(); i++) {
			assertEquals(i == 13 || i == 25, markers.get(i) instanceof SamMarker);
		}
		AircraftSpawner spawner = field(game, "unitSpawner");
		assertEquals(2, spawner.getMinIndex());
		assertEquals(5, spawner.getMaxIndex());
	}

	@Test
	public void spawningStopsOnceMoreThanTenUnitsAreUp() {
		for (int i = 0; i < 10; i++) {
			enemyAt(game, 0, 200 + 150 * i, 300);
		}
		game.onScheduleCreateUnit(0);
		assertEquals(3, markers.size());
		samAt(game, 1800, 2000);
		game.onScheduleCreateUnit(0);
		assertEquals(3, markers.size());
	}

	@Test
	public void eachItemTypeGivesItsEffectOnPickup() {
		ItemPickup item = field(game, "item");
		List<Bullet> bullets = field(game, "playerBullets");
		player.hit(5);
		for (int type = 0; type < 4; type++) {
			item.show();
			setField(item, "type", type);
			item.stopAllActions();
			item.setPosition(player.getPositionRef());
			idle(20);
		}
		assertTrue(((EquipItem) field(player, "missileItem")).isEquipped());
		assertTrue(player.isShieldEquipped());
		assertEquals(10, health(player));
		assertEquals(14, bullets.size());
		assertTrue(bullets.get(13) instanceof BombBullet);
		enemyAt(game, 0, player.getPositionRef().a, player.getPositionRef().b_3 + 400);
		idle(20);
		assertTrue(bullets.get(bullets.size() - 1) instanceof ItemMissile);
	}
}
