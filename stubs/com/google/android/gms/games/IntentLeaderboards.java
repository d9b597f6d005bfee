package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;

/**
 * Part of the Google Play Games stand-in: leaderboard screens as Intents naming what they show,
 * and score submission that always succeeds.
 */
class IntentLeaderboards implements Leaderboards {
	@Override
	public Intent getAllLeaderboardsIntent(GoogleApiClient apiClient) {
		Games.checkConnected(apiClient);
		return new Intent(Games.ACTION_SHOW_ALL_LEADERBOARDS);
	}

	@Override
	public Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId, int timeSpan) {
		Games.checkConnected(apiClient);
		return new Intent(Games.ACTION_SHOW_LEADERBOARD)
				.putExtra(Games.EXTRA_LEADERBOARD_ID, leaderboardId)
				.putExtra(Games.EXTRA_TIME_SPAN, timeSpan);
	}

	@Override
	public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient apiClient,
			String leaderboardId, long score) {
		Games.checkConnected(apiClient);
		// The score argument is dropped: the answer carries only the leaderboard id and STATUS_OK.
		// The real service sends the score and reports back how it ranked.
		final Status status = new Status(GamesStatusCodes.STATUS_OK);
		final ScoreSubmissionData data = new ScoreSubmissionData(leaderboardId);
		return new PendingResult<SubmitScoreResult>(new SubmitScoreResult() {
			@Override
			public Status getStatus() {
				return status;
			}

			@Override
			public ScoreSubmissionData getScoreData() {
				return data;
			}
		});
	}
}
