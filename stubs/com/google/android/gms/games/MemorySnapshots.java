package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the Google Play Games stand-in: saved games kept in memory for the life of the process,
 * by name. Opening gives a working copy of the kept bytes (an empty one, kept at once, when
 * createIfNotFound and nothing is kept); commitAndClose keeps the copy's bytes under its name, and
 * discardAndClose keeps nothing. Nothing ever conflicts, and resolveConflict answers the snapshot
 * it is given.
 */
class MemorySnapshots implements Snapshots {
	/** The bytes kept under a name and when they were committed. */
	private static final class Kept {
		final byte[] bytes;
		final long lastModified;

		Kept(byte[] bytes, long lastModified) {
			this.bytes = bytes;
			this.lastModified = lastModified;
		}
	}

	private static final Map<String, Kept> kept = new HashMap<String, Kept>();

	@Override
	public PendingResult<OpenSnapshotResult> open(GoogleApiClient apiClient, String fileName,
			boolean createIfNotFound) {
		Games.checkConnected(apiClient);
		Kept found;
		synchronized (kept) {
			found = kept.get(fileName);
			if (found == null && createIfNotFound) {
				found = new Kept(new byte[0], System.currentTimeMillis());
				kept.put(fileName, found);
			}
		}
		if (found == null) {
			return openResult(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, null);
		}
		return openResult(GamesStatusCodes.STATUS_OK,
				new MemorySnapshot(fileName, found.lastModified, found.bytes.clone()));
	}

	@Override
	public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient apiClient,
			Snapshot snapshot, SnapshotMetadataChange metadataChange) {
		Games.checkConnected(apiClient);
		int code = GamesStatusCodes.STATUS_OK;
		try {
			// metadataChange is ignored, while the SDK stores its description and played time with
			// the snapshot.
			final byte[] bytes = snapshot.getSnapshotContents().readFully();
			synchronized (kept) {
				kept.put(snapshot.getMetadata().getUniqueName(),
						new Kept(bytes.clone(), System.currentTimeMillis()));
			}
		} catch (IOException e) {
			code = GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE;
		}
		final Status status = new Status(code);
		return new PendingResult<CommitSnapshotResult>(new CommitSnapshotResult() {
			@Override
			public Status getStatus() {
				return status;
			}
		});
	}

	@Override
	public void discardAndClose(GoogleApiClient apiClient, Snapshot snapshot) {
		Games.checkConnected(apiClient);
		// The working copy is dropped; the kept bytes stay as they are.
	}

	@Override
	public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient apiClient,
			String conflictId, Snapshot snapshot) {
		Games.checkConnected(apiClient);
		// conflictId is not checked, as no conflicts arise here.
		return openResult(GamesStatusCodes.STATUS_OK, snapshot);
	}

	private static PendingResult<OpenSnapshotResult> openResult(int code, final Snapshot snapshot) {
		final Status status = new Status(code);
		return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult() {
			@Override
			public Status getStatus() {
				return status;
			}

			@Override
			public Snapshot getSnapshot() {
				return snapshot;
			}

			@Override
			public Snapshot getConflictingSnapshot() {
				return null;
			}

			@Override
			public String getConflictId() {
				return null;
			}
		});
	}

	/** An open working copy: its own metadata and contents. */
	private static final class MemorySnapshot implements Snapshot, SnapshotMetadata, SnapshotContents {
		private final String name;
		private final long lastModified;
		private byte[] bytes;

		MemorySnapshot(String name, long lastModified, byte[] bytes) {
			this.name = name;
			this.lastModified = lastModified;
			this.bytes = bytes;
		}

		@Override
		public SnapshotMetadata getMetadata() {
			return this;
		}

		@Override
		public SnapshotContents getSnapshotContents() {
			return this;
		}

		@Override
		public String getUniqueName() {
			return name;
		}

		@Override
		public long getLastModifiedTimestamp() {
			return lastModified;
		}

		@Override
		public synchronized boolean writeBytes(byte[] content) {
			bytes = content.clone();
			return true;
		}

		@Override
		public synchronized byte[] readFully() {
			return bytes.clone();
		}
	}
}
