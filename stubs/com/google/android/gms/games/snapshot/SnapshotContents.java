package com.google.android.gms.games.snapshot;

import java.io.IOException;

/**
 * Stand-in for Google Play Games' SnapshotContents: the bytes of an open saved game.
 */
public interface SnapshotContents {
	/** Replaces the bytes; they are kept once the snapshot is committed. */
	boolean writeBytes(byte[] content);

	byte[] readFully() throws IOException;
}
