package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google Play Games' Achievements: the screen that shows achievements, as an Intent.
 * Games.Achievements holds the stand-in service.
 */
public interface Achievements {
	Intent getAchievementsIntent(GoogleApiClient apiClient);
}
