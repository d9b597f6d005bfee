/*
 * Checks two game rules on a scene started from the menu: a shield soaks enemy bullets and one
 * SAM, and unit spawning halts once more than ten units are up. setUp keeps the player and the
 * scene's live marker list, which the assertions read directly instead of copying. tearDown hands
 * cleanup to GameDriver after each test.
 */
package com.quavatia.babara.dogfight.game;

import static com.quavatia.babara.dogfight.AppDriver.*;
import static com.quavatia.babara.dogfight.GameDriver.*;
import static org.junit.Assert.*;

import com.quavatia.babara.dogfight.GameDriver;
import com.quavatia.babara.dogfight.R;
import com.quavatia.babara.dogfight.c.c.f.aircraft.PlayerAircraft;
import com.quavatia.babara.dogfight.c.c.f.marker.MarkerBase;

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

	/**
	 * Reads the private health field by reflection through the field helper, so a renamed field
	 * fails here at run time rather than at compile time.
	 */
	private int health(Object target) {
		return field(target, "health");
	}

	@Test
	public void theShieldBlocksEnemyBulletsAndIsUsedUpByOneSamAfterWhichSamsDamage() {
		player.equipShield();
		shoot(game, 4, 5, player.getPositionRef());
		// Health is still 10 after the burst of shots, and the shield's own sound played, so the
		// shield took the bullets.
		assertEquals(10, health(player));
		assertTrue(played(R.raw.sfx_damage_shield));
		List<?> sams = field(game, "sams");
		samAt(game, player.getPositionRef().a, player.getPositionRef().b_3);
		idle(20);
		// After 20 ms the SAM has reached the player and left the list, yet health is unchanged
		// because the shield absorbed it.
		assertTrue(sams.isEmpty());
		assertEquals(10, health(player));
		idle(300);
		// A while later the shield is gone, spent on that one SAM.
		assertFalse(player.isShieldEquipped());
		samAt(game, player.getPositionRef().a, player.getPositionRef().b_3);
		idle(20);
		assertTrue(sams.isEmpty());
		// With no shield the second SAM takes health from 10 to 2, a loss of 8.
		assertEquals(2, health(player));
	}

	@Test
	public void spawningStopsOnceMoreThanTenUnitsAreUp() {
		for (int i = 0; i < 10; i++) {
			enemyAt(game, 0, 200 + 150 * i, 300);
		}
		// Ten enemies plus the player make eleven units, which is more than ten, so this spawn
		// attempt leaves the marker count at 3.
		game.onScheduleCreateUnit(0);
		assertEquals(3, markers.size());
		samAt(game, 1800, 2000);
		// A SAM adds one more unit, and spawning stays blocked.
		game.onScheduleCreateUnit(0);
		assertEquals(3, markers.size());
	}
}
