package com.google.android.gms.games.snapshot;

/**
 * Stand-in for Google Play Games' SnapshotMetadataChange: only the change that changes nothing;
 * the stand-in keeps no description, image or play time.
 */
public final class SnapshotMetadataChange {
	public static final SnapshotMetadataChange EMPTY_CHANGE = new SnapshotMetadataChange();

	private SnapshotMetadataChange() {
	}
}
