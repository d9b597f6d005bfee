package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.achievement.Achievements;

/**
 * Part of the Google Play Games stand-in: the achievements screen as an Intent naming it.
 */
class IntentAchievements implements Achievements {
	@Override
	public Intent getAchievementsIntent(GoogleApiClient apiClient) {
		Games.checkConnected(apiClient);
		return new Intent(Games.ACTION_SHOW_ACHIEVEMENTS);
	}
}
