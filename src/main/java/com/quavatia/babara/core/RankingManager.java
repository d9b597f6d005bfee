/*
 * Keeps a top-ten score table in a process-wide singleton, backed by the "Ranking" shared
 * preferences. Each slot is saved under its index as name:level:score, parsed back on first
 * construction, then sorted best first. recordScore finds the insert position, shifts lower
 * entries down by copying fields, and writes the whole table and the last ranked name back.
 * canRecordScore lets a caller check beforehand whether a score would enter the table.
 */
package com.quavatia.babara.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quavatia.babara.device.DeviceUtils;

import org.cocos2d.nodes.CCDirector;

import java.util.Arrays;
import java.util.Comparator;

public class RankingManager {
  protected static RankingManager instance = null;

  /**
   * Mutable slot record; the table reuses these instances and overwrites their fields instead of
   * replacing them.
   */
  public class RankingEntry {
    public String name = "";
    public int level = 0;
    public long score = 0;
  }

  /**
   * Descending order: returns a positive value when rank2 should come before rank1, and 0 when
   * score and level both match.
   */
  public class ScoreComparator implements Comparator<RankingEntry> {
    @Override
    public int compare(RankingEntry rank1, RankingEntry rank2) {
      // Higher scores come first, and on equal scores the higher level.
      int result = 0;
      if (rank2.score > rank1.score) {
        result = 1;
      }
      else if (rank2.score < rank1.score) {
        result = -1;
      }
      else {
        if (rank2.level > rank1.level) {
          result = 1;
        }
        else if (rank2.level < rank1.level) {
          result = -1;
        }
      }
      return result;
    }
  }

  final private int rankCount = 10;
  final private String prefsName = "Ranking";
  final private String scoreSeparator = ":";
  final private String lastRankedNameKey = "LastRankedName";

  private RankingEntry[] rankings = null;

  /**
   * Loads using the cocos2d director's activity; if that is null, rankings stays null and the
   * getters fall back to 0, null or -1.
   */
  protected RankingManager() {
    loadRankings(CCDirector.sharedDirector().getActivity());
  }

  private boolean loadRankings(Context context) {
    boolean result = false;
    if (context != null) {
      // Loading happens only once; later calls just report success for a non-null context.
      if (rankings == null) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        rankings = new RankingEntry[rankCount];
        for (int i = 0; i < rankCount; i++) {
          RankingEntry entry = new RankingEntry();
          String line = prefs.getString(String.valueOf(i), null);

          if (line != null && line.length() > 0) {
            String[] parts = line.split(scoreSeparator);
            // Lines with fewer than three parts leave an empty entry with score 0. Level and score
            // are the last two parts, so a name containing ':' keeps it.
            if (parts.length >= 3) {
              // Example: "a:b:3:1200" splits into four parts, giving name "a:b", level 3 and score
              // 1200; 0 is passed as the fallback for numbers that fail to convert.
              entry.name = TextUtils.join(scoreSeparator, Arrays.copyOf(parts, parts.length - 2));
              entry.level = DeviceUtils.toInteger(parts[parts.length - 2], 0);
              entry.score = DeviceUtils.toLong(parts[parts.length - 1], 0L);
            }
          }
          rankings[i] = entry;
        }
        // Sorting puts the best entry at index 0 whatever order the stored lines were in, and
        // empty slots with score 0 sink to the end.
        sortRankings();
      }
      result = true;
    }
    return result;
  }

  /**
   * Lazily creates the shared instance; the first call must come after the director has an
   * activity, or the table stays null.
   */
  public static RankingManager getInstance() {
    if (instance == null) {
      synchronized (RankingManager.class) {
        if (instance == null) {
          instance = new RankingManager();
        }
      }
    }
    return instance;
  }

  /**
   * The next getInstance builds a fresh instance that reloads from preferences.
   */
  public static void purgeInstance() {
    instance = null;
  }

  protected String formatEntry(RankingEntry entry) {
    String line = "";
    if (entry != null) {
      // Example: name "ace", level 3, score 1200 becomes "ace:3:1200"; a null entry is stored as
      // an empty string, which loads back as an empty slot.
      line = entry.name + scoreSeparator + entry.level + scoreSeparator + entry.score;
    }
    return line;
  }

  protected void sortRankings() {
    if (rankings != null) {
      Arrays.sort(rankings, new ScoreComparator());
    }
  }

  protected void saveRankings(Context context, String lastRankedName) {
    final SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    if (rankings != null) {
      for (int i = 0; i < rankCount; i++) {
        // Writes all rankCount keys, so every slot is rewritten, empty ones included.
        editor.putString(String.valueOf(i), formatEntry(rankings[i]));
      }
    }
    // A null name leaves the stored last ranked name untouched.
    if (lastRankedName != null) {
      editor.putString(lastRankedNameKey, lastRankedName);
    }
    editor.apply();
  }

  public boolean canRecordScore(int level, long score) {
    boolean result = false;
    if (rankings != null && score > 0) {
      // Compares only against the last slot: e.g. a last slot of 500 at level 2 admits 600 at any
      // level or 500 at level 3, but not 500 at level 2.
      if (score > rankings[rankings.length - 1].score) {
        result = true;
      }
      else if (score == rankings[rankings.length - 1].score) {
        // 점수가 같다면 레벨이 높은 쪽을 높은 랭킹으로.
        if (level > rankings[rankings.length - 1].level) {
          result = true;
        }
      }
    }
    return result;
  }

  public int getCount() {
    return (rankings != null) ? rankings.length : 0;
  }

  public String getLastRankedName(Context context) {
    SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    return prefs.getString(lastRankedNameKey, "");
  }

  public RankingEntry getRanking(int index) {
    RankingEntry result = null;
    if (rankings != null && index >= 0 && index < rankings.length) {
      result = rankings[index];
    }
    return result;
  }

  /**
   * Returns the live array, so changes made by the caller alter the table.
   */
  public RankingEntry[] getRankings() {
    return rankings;
  }

  public long getMaxScore() {
    // Index 0 holds the highest score: loading sorts the table, and recordScore keeps its order.
    return (rankings != null) ? rankings[0].score : 0L;
  }

  public long getMinScore() {
    return (rankings != null) ? rankings[rankings.length - 1].score : 0L;
  }

  /**
   * Returns the zero-based position the score took, or -1 if it did not place or the name is null
   * or empty; a tie at an equal level goes below the existing entry.
   */
  public int recordScore(Context context, String name, int level, long score) {
    int ranking = -1;
    if (rankings != null &&
        score > 0L &&
        name != null &&
        name.length() > 0) {
      // Example: with scores 900, 700, 500, a new 700 at a higher level than slot 1 lands at 1,
      // and at the same level it lands at 2.
      for (int pos = 0; pos < rankCount; pos++) {
        if (score > rankings[pos].score) {
          ranking = pos;
          break;
        }
        else if (score == rankings[pos].score) {
          // 점수가 같다면 레벨이 높은 쪽을 높은 랭킹으로.
          if (level > rankings[pos].level) {
            ranking = pos;
            break;
          }
        }
      }
      if (ranking >= 0) {
        // Walks from the bottom up so each slot copies its upper neighbour before that neighbour
        // is overwritten; the old last entry falls off.
        for (int i = rankings.length - 1; i >= ranking; i--) {
          if (i == ranking) {
            rankings[i].name = name;
            rankings[i].level = level;
            rankings[i].score = score;
          }
          else {
            rankings[i].name = rankings[i - 1].name;
            rankings[i].level = rankings[i - 1].level;
            rankings[i].score = rankings[i - 1].score;
          }
        }
        // The entered name becomes the last ranked name, later returned by getLastRankedName.
        saveRankings(context, name);
      }
    }
    return ranking;
  }

  /**
   * Rewrites the table without changing the last ranked name.
   */
  public void save(Context context) {
    saveRankings(context, null);
  }
}
