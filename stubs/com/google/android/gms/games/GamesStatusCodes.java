package com.google.android.gms.games;

/**
 * Stand-in for Google Play Games' GamesStatusCodes: the status codes the stand-in services answer
 * with and the project checks.
 */
public final class GamesStatusCodes {
	public static final int STATUS_OK = 0;
	public static final int STATUS_SNAPSHOT_NOT_FOUND = 4100;
	public static final int STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE = 4101;
	public static final int STATUS_SNAPSHOT_CONFLICT = 4102;

	private GamesStatusCodes() {
	}
}
