/*
 * Tests the ranking table kept in the "Ranking" preferences, one "name:level:score" string per
 * rank key from "0". A higher score ranks first; on equal scores the higher level does; on equal
 * both, the newer entry goes after the older. The tests also cover reloading, the ten-entry limit,
 * invalid input and running with no activity.
 */
package com.quavatia.babara.core;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankingManagerTest {
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).get();
		org.a.g.c.a_4 = activity;
	}

	@After
	public void tearDown() {
		RankingManager.purgeInstance();
		org.a.g.c.destroyInstance();
	}

	private SharedPreferences prefs() {
		return activity.getSharedPreferences("Ranking", 0);
	}

	private void fillTable() {
		SharedPreferences.Editor editor = prefs().edit();
		for (int i = 0; i < 10; i++) {
			// Ten entries, all at level 5, with scores from 1000 down to 100 in steps of 100. Key
			// "9" holds p9 at score 100.
			editor.putString(String.valueOf(i), "p" + i + ":5:" + (1000 - i * 100));
		}
		editor.commit();
	}

	@Test
	public void scoresArePlacedByScoreThenLevelAndTheTableLoadsAgain() {
		RankingManager ranking = RankingManager.getInstance();
		// Trace: ann 100 takes rank 0. bob 300 goes above her. cid 100 at level 3 beats ann's
		// level 1 and takes rank 1. dan 100 at level 1 ties ann and goes after her at rank 3.
		assertEquals(0, ranking.recordScore(activity, "ann", 1, 100));
		assertEquals(0, ranking.recordScore(activity, "bob", 2, 300));
		assertEquals(1, ranking.recordScore(activity, "cid", 3, 100));
		assertEquals(3, ranking.recordScore(activity, "dan", 1, 100));
		assertEquals("bob:2:300", prefs().getString("0", null));
		assertEquals("cid:3:100", prefs().getString("1", null));
		assertEquals("ann:1:100", prefs().getString("2", null));
		assertEquals("dan:1:100", prefs().getString("3", null));
		assertEquals("dan", ranking.getLastRankedName(activity));

		// Purging forces the next getInstance to read the table back from the preferences.
		RankingManager.purgeInstance();
		RankingManager.RankingEntry second = RankingManager.getInstance().getRanking(1);
		assertEquals("cid", second.name);
		assertEquals(3, second.level);
		assertEquals(100L, second.score);
		assertEquals("dan", RankingManager.getInstance().getRanking(3).name);
	}

	@Test
	public void aFullTableTakesOnlyScoresAboveItsLastAndDropsTheLast() {
		fillTable();
		RankingManager ranking = RankingManager.getInstance();
		// The last entry is 100 at level 5: score 99 is below it and an equal 100 at level 5 does
		// not beat it, while level 6 or score 101 does.
		assertFalse(ranking.canRecordScore(9, 99));
		assertFalse(ranking.canRecordScore(5, 100));
		assertTrue(ranking.canRecordScore(6, 100));
		assertTrue(ranking.canRecordScore(1, 101));
		assertEquals(-1, ranking.recordScore(activity, "low", 5, 100));

		// top enters at rank 0 and the rest shift down one. p9 is dropped, so key "9" now holds
		// p8.
		assertEquals(0, ranking.recordScore(activity, "top", 1, 2000));
		assertEquals("top:1:2000", prefs().getString("0", null));
		assertEquals("p0:5:1000", prefs().getString("1", null));
		assertEquals("p8:5:200", prefs().getString("9", null));
	}

	@Test
	public void emptyNamesZeroScoresAndMalformedLinesAreNotRanked() {
		// "broken" cannot be parsed, so rank 0 reads as score 0 and the stored line is left
		// unchanged.
		prefs().edit().putString("0", "broken").commit();
		RankingManager ranking = RankingManager.getInstance();
		assertEquals(0L, ranking.getRanking(0).score);
		assertFalse(ranking.canRecordScore(9, 0));
		assertEquals(-1, ranking.recordScore(activity, "", 1, 10));
		assertEquals(-1, ranking.recordScore(activity, null, 1, 10));
		assertEquals(-1, ranking.recordScore(activity, "zed", 1, 0));
		assertEquals("broken", prefs().getString("0", null));
		// Nothing was recorded, so the last ranked name is empty.
		assertEquals("", ranking.getLastRankedName(activity));
	}

	@Test
	public void withoutAnActivityNothingIsLoadedOrRecorded() {
		// With no activity set, nothing is loaded: the count is 0 and every record is refused.
		org.a.g.c.a_4 = null;
		RankingManager ranking = RankingManager.getInstance();
		assertEquals(0, ranking.getCount());
		assertFalse(ranking.canRecordScore(1, 10));
		assertEquals(-1, ranking.recordScore(activity, "ann", 1, 10));
	}
}
