package com.google.android.gms.games.snapshot;

/**
 * Stand-in for Google Play Games' Snapshot: an open saved game, its metadata and its contents.
 */
public interface Snapshot {
	SnapshotMetadata getMetadata();

	SnapshotContents getSnapshotContents();
}
