package com.google.android.gms.games.leaderboard;

/**
 * Stand-in for Google Play Games' ScoreSubmissionData: which leaderboard a score went to.
 */
public final class ScoreSubmissionData {
	private final String leaderboardId;

	public ScoreSubmissionData(String leaderboardId) {
		this.leaderboardId = leaderboardId;
	}

	public String getLeaderboardId() {
		return leaderboardId;
	}
}
