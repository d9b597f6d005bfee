package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

/**
 * Stand-in for Google Play Games' Snapshots: opening, committing, discarding and resolving saved
 * games. Games.Snapshots holds the stand-in service, which keeps each snapshot's bytes in memory.
 */
public interface Snapshots {
	PendingResult<OpenSnapshotResult> open(GoogleApiClient apiClient, String fileName,
			boolean createIfNotFound);

	PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient apiClient, Snapshot snapshot,
			SnapshotMetadataChange metadataChange);

	void discardAndClose(GoogleApiClient apiClient, Snapshot snapshot);

	PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient apiClient, String conflictId,
			Snapshot snapshot);

	/**
	 * On STATUS_OK the opened snapshot; on STATUS_SNAPSHOT_CONFLICT also the conflicting one and
	 * the id to resolve them with.
	 */
	interface OpenSnapshotResult extends Result {
		Snapshot getSnapshot();

		Snapshot getConflictingSnapshot();

		String getConflictId();
	}

	interface CommitSnapshotResult extends Result {
	}
}
