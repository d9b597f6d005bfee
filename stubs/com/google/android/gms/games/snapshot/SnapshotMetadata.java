package com.google.android.gms.games.snapshot;

/**
 * Stand-in for Google Play Games' SnapshotMetadata: a saved game's name and when it was last
 * committed.
 */
public interface SnapshotMetadata {
	String getUniqueName();

	long getLastModifiedTimestamp();
}
