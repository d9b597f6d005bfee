package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.snapshot.Snapshots;

/**
 * Stand-in for Google Play Games' Games entry point: no service is reached. The leaderboard and
 * achievement calls return Intents naming what they show (the ACTION_ and EXTRA_ names below),
 * submitScoreImmediate answers STATUS_OK with the leaderboard id it was given, and Snapshots keeps
 * each named snapshot's bytes in memory for the life of the process. Every call needs a connected
 * client and throws IllegalStateException otherwise, as the real service does. The service fields
 * are not final, so a test may put its own implementation in their place.
 */
public final class Games {
	public static final Api API = new Api("Games.API");

	/** Stand-in only: action of the Intent that shows every leaderboard. */
	public static final String ACTION_SHOW_ALL_LEADERBOARDS = "com.google.android.gms.games.SHOW_ALL_LEADERBOARDS";
	/** Stand-in only: action of the Intent that shows one leaderboard. */
	public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
	/** Stand-in only: action of the Intent that shows the achievements. */
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
	/** Stand-in only: String extra, the leaderboard id, on ACTION_SHOW_LEADERBOARD. */
	public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";
	/** Stand-in only: int extra, the time span, on ACTION_SHOW_LEADERBOARD. */
	public static final String EXTRA_TIME_SPAN = "com.google.android.gms.games.TIME_SPAN";

	public static Leaderboards Leaderboards = new IntentLeaderboards();
	public static Achievements Achievements = new IntentAchievements();
	public static Snapshots Snapshots = new MemorySnapshots();

	private Games() {
	}

	/** Signs the player out; the caller disconnects the client afterwards. */
	public static PendingResult<Status> signOut(GoogleApiClient apiClient) {
		checkConnected(apiClient);
		return new PendingResult<Status>(new Status(GamesStatusCodes.STATUS_OK));
	}

	static void checkConnected(GoogleApiClient apiClient) {
		if (apiClient == null || !apiClient.isConnected()) {
			throw new IllegalStateException("GoogleApiClient is not connected");
		}
	}
}
