/*
 * Base activity that ties a GameHelper to the activity lifecycle and gives subclasses leaderboard,
 * achievement, score-submission and saved-game (snapshot) operations. Each of these operations
 * first needs gameHelper. When the user is not signed in, the operation stores the request in the
 * pending* fields and starts sign-in. onSignInSucceeded then replays that one request and clears
 * the fields. UI launches and score submissions go through UiRunThrottle and are dropped while it
 * reports a run in progress, while snapshot saves and loads run on an AsyncTask that blocks on the
 * Games API, resolves conflicts via resolveSnapshot and reports back through SnapshotListener.
 */
package com.quavatia.babara.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.quavatia.babara.R;
import com.quavatia.babara.core.UiRunThrottle;
import com.quavatia.babara.loading.GameHelper;
import com.quavatia.babara.social.loading.LoadingDialog;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;

import java.io.IOException;

public abstract class GameActivity extends BaseActivity implements GameHelper.SignInListener {
	/**
	 * Codes for the one request deferred until sign-in; pendingAction holds a single code, so a
	 * later deferred request overwrites an earlier one.
	 */
	protected final int pendingNone = 0;
	protected final int pendingAchievements = 1;
	protected final int pendingLeaderboard = 2;
	protected final int pendingScoreSubmit = 3;
	protected final int pendingLoadSnapshot = 4;
	protected final int pendingSaveSnapshot = 5;

	/**
	 * Caps resolveSnapshot's conflict rounds: with 3, a snapshot still in conflict after the third
	 * resolveConflict call yields null.
	 */
	protected final int maxSnapshotAttempts = 3;
	protected final int requestSignIn = 5000;
	/**
	 * Request code for every Games UI screen started here; onActivityResult passes all results on
	 * to gameHelper.
	 */
	protected final int requestGamesUi = requestSignIn + 1;

	protected GameHelper gameHelper = null;
	/**
	 * One-shot listener: told about the next sign-in outcome, then cleared.
	 */
	protected GameHelper.SignInListener signInListener = null;
	/**
	 * Created on the first submission and reused for later ones.
	 */
	protected ScoreCallback scoreCallback = null;
	protected LoadingDialog progressDialog = null;
	/**
	 * Arguments of the deferred request, reset to these defaults after it is replayed or sign-in
	 * fails; pendingResId 0 means no specific leaderboard.
	 */
	protected int pendingAction = pendingNone;
	protected int pendingResId = 0;
	protected long pendingScore = 0;
	protected int pendingSlot = -1;

	public GameActivity() {
	}

	/**
	 * Supplies save names and bytes per slot and receives results; the result callbacks run from
	 * onPostExecute on the UI thread.
	 */
	public interface SnapshotListener {
		String onGameSnapshotGetSaveName(int slot);
		byte[] onGameSnapshotGetSaveData(int slot);
		void onGameSnapshotSaveSucceeded(int slot);
		void onGameSnapshotSaveFailed(int slot);

		String onGameSnapshotGetLoadName(int slot);
		void onGameSnapshotLoadSucceeded(int slot, byte[] data);
		void onGameSnapshotLoadFailed(int slot);
	}
	protected SnapshotListener snapshotListener = null;

	/**
	 * Subclasses can override this to ask for other GameHelper client flags; it is read once, in
	 * onCreate.
	 */
	protected int getClientFlags() {
		return GameHelper.CLIENT_GAMES;
	}

	protected void showProgressDialog() {
		// Skipped while the activity is finishing; an existing dialog is reused and never shown
		// twice.
		if (!isFinishing()) {
			if (progressDialog == null) {
				progressDialog = new LoadingDialog(this);
			}
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
	}

	protected void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Dropping the reference makes the next showProgressDialog build a fresh dialog.
		progressDialog = null;
	}

	protected void showLeaderboards() {
		// Dropped silently while the throttle reports a run in progress, or before onCreate has
		// built gameHelper.
		if (UiRunThrottle.getInstance().isRunning()
				|| gameHelper == null) {
			return;
		}
		if (gameHelper.isSignedIn()) {
			// Signed in but not connected: the request is dropped, not deferred.
			if (!gameHelper.getApiClient().isConnected()) {
				return;
			}
			UiRunThrottle.getInstance().run(new Runnable() {
				@Override
				public void run() {
					try {
						// Any exception from building or launching the intent is swallowed.
						startActivityForResult(
								Games.Leaderboards.getAllLeaderboardsIntent(gameHelper.getApiClient()),
								requestGamesUi);
					} catch (Exception e) {}
				}
			});
		} else {
			// pendingResId is left as it is; onSignInSucceeded shows all leaderboards when it is
			// 0.
			pendingAction = pendingLeaderboard;
			beginSignIn();
		}
	}

	protected void showAchievements() {
		if (UiRunThrottle.getInstance().isRunning()
				|| gameHelper == null) {
			return;
		}
		if (gameHelper.isSignedIn()) {
			if (!gameHelper.getApiClient().isConnected()) {
				return;
			}
			UiRunThrottle.getInstance().run(new Runnable() {
				@Override
				public void run() {
					try {
						startActivityForResult(
								Games.Achievements.getAchievementsIntent(
										gameHelper.getApiClient()),
								requestGamesUi);
					} catch (Exception e) {}
				}
			});
		} else {
			pendingAction = pendingAchievements;
			beginSignIn();
		}
	}

	protected boolean isSignedIn() {
		return gameHelper != null && gameHelper.isSignedIn();
	}

	/**
	 * Sign-in also goes through the throttle, so when it is busy a recorded pending action waits
	 * for some later successful sign-in.
	 */
	protected void beginSignIn() {
		if (UiRunThrottle.getInstance().isRunning()
				|| gameHelper == null) {
			return;
		}
		UiRunThrottle.getInstance().run(new Runnable() {
			@Override
			public void run() {
				gameHelper.beginUserInitiatedSignIn();
			}
		});
	}

	protected void signOut() {
		if (UiRunThrottle.getInstance().isRunning()
				|| gameHelper == null) {
			return;
		}
		UiRunThrottle.getInstance().run(new Runnable() {
			@Override
			public void run() {
				gameHelper.signOut();
			}
		});
	}

	protected void onNoPendingAction() {
	}

	/**
	 * Handles submitScoreImmediate results, unless gameHelper is null. It dismisses the progress
	 * dialog. On STATUS_OK it opens the leaderboard that received the score and calls onDataReady.
	 * Otherwise it shows an alert, unless the activity is finishing.
	 */
	class ScoreCallback implements ResultCallback<Leaderboards.SubmitScoreResult> {
		@Override
		public void onResult(@NonNull Leaderboards.SubmitScoreResult submitScoreResult) {
			if (gameHelper == null) {
				return;
			}
			dismissProgressDialog();
			if (submitScoreResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
				try {
					startActivityForResult(
							Games.Leaderboards.getLeaderboardIntent(
									gameHelper.getApiClient(),
									submitScoreResult.getScoreData().getLeaderboardId(),
									2),
							requestGamesUi);
				} catch (Exception e) {}
				onDataReady();
			} else if (!isFinishing()) {
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(GameActivity.this);
				alertBuilder.setTitle(R.string.babaralib_google_alert);
				alertBuilder.setMessage(R.string.babaralib_google_score_submitting_failed);
				alertBuilder.setNeutralButton(android.R.string.ok, null);
				alertBuilder.show();
			}
		}
	}

	/**
	 * Turns an open result into a usable snapshot, or null. OK and contents-unavailable return the
	 * snapshot as is, and any other non-conflict status gives null. On a conflict, the newer
	 * snapshot (the first one on a timestamp tie) goes to resolveConflict, which blocks, and the
	 * new result is checked recursively. Trace from 0: repeated conflicts give counts 1, 2 and 3;
	 * the third call still resolves, but 3 < 3 fails, so null is returned. Because of await(),
	 * this must run off the UI thread.
	 */
	Snapshot resolveSnapshot(Snapshots.OpenSnapshotResult result, int attemptCount) {
		attemptCount += 1;
		int status = result.getStatus().getStatusCode();
		Snapshot snapshot = null;
		if (status == GamesStatusCodes.STATUS_OK) {
			snapshot = result.getSnapshot();
		} else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE) {
			snapshot = result.getSnapshot();
		} else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
			Snapshot s1 = result.getSnapshot();
			Snapshot s2 = result.getConflictingSnapshot();
			Snapshot s = (s1.getMetadata().getLastModifiedTimestamp() >= s2.getMetadata().getLastModifiedTimestamp()) ? s1 : s2;
			// Resolve between conflicts by selecting the newest of the conflicting snapshots.
			Snapshots.OpenSnapshotResult resolvedResult = Games.Snapshots.resolveConflict(
					gameHelper.getApiClient(), result.getConflictId(), s).await();
			if (attemptCount < maxSnapshotAttempts) {
				return resolveSnapshot(resolvedResult, attemptCount);
			}
		}
		return snapshot;
	}

	/**
	 * Same flow as showLeaderboards, for the one leaderboard whose id is the string resource
	 * resId; resId is kept for the replay.
	 */
	protected void showLeaderboard(final int resId) {
		if (UiRunThrottle.getInstance().isRunning()
				|| gameHelper == null) {
			return;
		}
		if (gameHelper.isSignedIn()) {
			if (!gameHelper.getApiClient().isConnected()) {
				return;
			}
			UiRunThrottle.getInstance().run(new Runnable() {
				@Override
				public void run() {
					try {
						startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
								gameHelper.getApiClient(), getString(resId),
								2), requestGamesUi);
					} catch (Exception e) {}
				}
			});
		} else {
			pendingAction = pendingLeaderboard;
			pendingResId = resId;
			beginSignIn();
		}
	}

	/**
	 * Stores score and resId when signed out. Otherwise it shows the progress dialog and submits
	 * through the shared ScoreCallback, which dismisses the dialog.
	 */
	protected void submitScore(final long score, final int resId) {
		if (UiRunThrottle.getInstance().isRunning()
				|| gameHelper == null) {
			return;
		}
		if (gameHelper.isSignedIn()) {
			if (!gameHelper.getApiClient().isConnected()) {
				return;
			}
			UiRunThrottle.getInstance().run(new Runnable() {
				@Override
				public void run() {
					showProgressDialog();
					if (scoreCallback == null) {
						scoreCallback = new ScoreCallback();
					}
					Games.Leaderboards.submitScoreImmediate(gameHelper.getApiClient(),
							getString(resId), score).setResultCallback(scoreCallback);
				}
			});
		} else {
			pendingAction = pendingScoreSubmit;
			pendingResId = resId;
			pendingScore = score;
			beginSignIn();
		}
	}

	protected void setSnapshotListener(SnapshotListener listener) {
		snapshotListener = listener;
	}

	/**
	 * Returns with no listener callback and no dialog when the listener or gameHelper is missing,
	 * the save name is null or empty, or the data is null; an empty byte array is still saved.
	 */
	protected void saveSnapshot(final int slot) {
		if (snapshotListener == null
				|| gameHelper == null) {
			return;
		}
		if (!gameHelper.isSignedIn()) {
			pendingAction = pendingSaveSnapshot;
			pendingSlot = slot;
			beginSignIn();
			return;
		} else if (!gameHelper.getApiClient().isConnected()) {
			return;
		}
		final String saveName = snapshotListener.onGameSnapshotGetSaveName(slot);
		if (saveName == null || saveName.length() == 0) {
			return;
		}
		final byte[] data = snapshotListener.onGameSnapshotGetSaveData(slot);
		if (data == null) {
			return;
		}

		AsyncTask<Void, Long, Boolean> saveTask = new AsyncTask<Void, Long, Boolean>() {
			@Override
			protected void onPreExecute() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showProgressDialog();
					}
				});
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				// Blocks on the open, which creates the save if it is missing, then writes the
				// bytes and commits with no metadata change; a null snapshot or a failed commit
				// yields false.
				Snapshots.OpenSnapshotResult result = Games.Snapshots.open(gameHelper.getApiClient(), saveName, true).await();
				Snapshot snapshot = resolveSnapshot(result, 0);
				if (snapshot != null) {
					snapshot.getSnapshotContents().writeBytes(data);
					Snapshots.CommitSnapshotResult commitRet = Games.Snapshots
							.commitAndClose(gameHelper.getApiClient(), snapshot,
									SnapshotMetadataChange.EMPTY_CHANGE).await();
					if (commitRet.getStatus().isSuccess()) {
						return true;
					}
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean ret) {
				dismissProgressDialog();
				// The listener gets the outcome, and a short toast shows it.
				if (ret != null && ret) {
					snapshotListener.onGameSnapshotSaveSucceeded(slot);
					Toast.makeText(GameActivity.this, R.string.babaralib_msg_saving_completed, Toast.LENGTH_SHORT).show();
				} else {
					snapshotListener.onGameSnapshotSaveFailed(slot);
					Toast.makeText(GameActivity.this, R.string.babaralib_msg_saving_failed, Toast.LENGTH_SHORT).show();
				}
			}
		};
		saveTask.execute();
	}

	/**
	 * Works like saveSnapshot, except the listener supplies only a name and the loaded bytes come
	 * back through onGameSnapshotLoadSucceeded.
	 */
	protected void loadSnapshot(final int slot) {
		if (snapshotListener == null
				|| gameHelper == null) {
			return;
		}
		if (!gameHelper.isSignedIn()) {
			pendingAction = pendingLoadSnapshot;
			pendingSlot = slot;
			beginSignIn();
			return;
		} else if (!gameHelper.getApiClient().isConnected()) {
			return;
		}
		final String loadName = snapshotListener.onGameSnapshotGetLoadName(slot);
		if (loadName == null || loadName.length() == 0) {
			return;
		}

		AsyncTask<Void, Long, Boolean> loadTask = new AsyncTask<Void, Long, Boolean>() {
			// Written in doInBackground and read in onPostExecute, which AsyncTask runs after it.
			private byte[] loadedData = null;

			@Override
			protected void onPreExecute() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showProgressDialog();
					}
				});
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				// Creation is allowed here too, so a name with no save yet is created instead of
				// failing the open.
				Snapshots.OpenSnapshotResult result = Games.Snapshots.open(gameHelper.getApiClient(), loadName, true).await();
				Snapshot snapshot = resolveSnapshot(result, 0);
				if (snapshot != null) {
					// A read error falls through to return false, and the finally still closes the
					// snapshot.
					try {
						loadedData = snapshot.getSnapshotContents().readFully();
						return true;
					} catch (IOException e) {
					} finally {
						// Loading changes nothing, so the opened snapshot is closed unchanged.
						Games.Snapshots.discardAndClose(gameHelper.getApiClient(), snapshot);
					}
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean ret) {
				dismissProgressDialog();
				if (ret != null && ret) {
					snapshotListener.onGameSnapshotLoadSucceeded(slot, loadedData);
				} else {
					snapshotListener.onGameSnapshotLoadFailed(slot);
					Toast.makeText(GameActivity.this, R.string.babaralib_msg_load_game_failed, Toast.LENGTH_SHORT).show();
				}
			}
		};
		loadTask.execute();
	}

	/**
	 * Null until onCreate has built gameHelper.
	 */
	public GoogleApiClient getApiClient() {
		return gameHelper != null? gameHelper.getApiClient() : null;
	}

	public GameHelper getGameHelper() {
		return gameHelper;
	}

	@Override
	protected void onActivityResult(int request, int response, Intent data) {
		super.onActivityResult(request, response, data);
		if (gameHelper != null) {
			// Every request code is passed on, not only requestGamesUi.
			gameHelper.onActivityResult(request, response, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built here, so operations called before onCreate find gameHelper null and return early;
		// setup gets this activity, which implements GameHelper.SignInListener.
		gameHelper = new GameHelper(this, getClientFlags());
		gameHelper.setup(this);
	}

	@Override
	public void onSignInFailed() {
		if (signInListener != null) {
			signInListener.onSignInFailed();
			signInListener = null;
		}
		// A failed sign-in throws away the deferred request instead of retrying it.
		if (pendingAction != pendingNone) {
			pendingAction = pendingNone;
			pendingResId = 0;
			pendingScore = 0;
			pendingSlot = -1;
		}
	}

	@Override
	public void onSignInSucceeded() {
		if (signInListener != null) {
			signInListener.onSignInSucceeded();
			signInListener = null;
		}
		// Replays the deferred request through the normal entry points, where it can still be
		// dropped (throttle busy, client not connected); the fields are cleared afterwards either
		// way. Example: submitScore(500, id) while signed out stores pendingScoreSubmit, 500 and
		// id, and a successful sign-in then calls submitScore(500, id).
		if (pendingAction != pendingNone) {
			if (pendingAction == pendingLeaderboard) {
				if (pendingResId > 0) {
					showLeaderboard(pendingResId);
				} else {
					showLeaderboards();
				}
			} else if (pendingAction == pendingAchievements) {
				showAchievements();
			} else if (pendingAction == pendingScoreSubmit) {
				submitScore(pendingScore, pendingResId);
			} else if (pendingAction == pendingSaveSnapshot) {
				saveSnapshot(pendingSlot);
			} else if (pendingAction == pendingLoadSnapshot) {
				loadSnapshot(pendingSlot);
			} else {
				// Reached only for a nonzero code other than the five above.
				onNoPendingAction();
			}

			pendingAction = pendingNone;
			pendingResId = 0;
			pendingScore = 0;
			pendingSlot = -1;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (gameHelper != null) {
			// Lifecycle calls go on to gameHelper when it exists.
			gameHelper.onStart(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (gameHelper != null) {
			gameHelper.onStop();
		}
	}
}
