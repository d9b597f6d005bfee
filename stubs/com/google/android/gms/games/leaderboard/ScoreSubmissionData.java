package com.google.android.gms.games.leaderboard;

/**
 * Stand-in for Google Play Games' ScoreSubmissionData: which leaderboard a score went to and the
 * score itself.
 */
public final class ScoreSubmissionData {
	private final String leaderboardId;
	private final long score;

	public ScoreSubmissionData(String leaderboardId, long score) {
		this.leaderboardId = leaderboardId;
		this.score = score;
	}

	public String getLeaderboardId() {
		return leaderboardId;
	}

	/** Stand-in only: the score that was submitted. */
	public long getScore() {
		return score;
	}
}
