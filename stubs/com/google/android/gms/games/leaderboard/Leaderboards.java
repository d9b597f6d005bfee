package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

/**
 * Stand-in for Google Play Games' Leaderboards: the screens that show leaderboards, as Intents,
 * and score submission. Games.Leaderboards holds the stand-in service.
 */
public interface Leaderboards {
	Intent getAllLeaderboardsIntent(GoogleApiClient apiClient);

	Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId, int timeSpan);

	PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient apiClient,
			String leaderboardId, long score);

	interface SubmitScoreResult extends Result {
		ScoreSubmissionData getScoreData();
	}
}
