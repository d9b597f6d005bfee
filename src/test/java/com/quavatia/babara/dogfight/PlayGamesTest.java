/*
 * Exercises the Play Games paths: sign-in and sign-out from the main menu, the leaderboard intent,
 * score submit at game over, and saving a game as a snapshot and continuing from it. AsyncTask
 * work goes to a PausedExecutorService, so it runs only when a test calls finishBackgroundWork.
 * Games.Snapshots is a static field that some tests replace with a wrapping or failing Snapshots;
 * the field keeps the instance seen at construction, wrappers delegate to it, and tearDown puts it
 * back. setUp clears the kept map of com.google.android.gms.games.MemorySnapshots by reflection,
 * launches, dismisses the permission notice and takes the menu scene that the tests share.
 */
package com.quavatia.babara.dogfight;

import static com.quavatia.babara.dogfight.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.quavatia.babara.core.UiRunThrottle;
import com.quavatia.babara.dogfight.c.c.f.aircraft.PatrolAircraft;
import com.quavatia.babara.dogfight.c.c.f.aircraft.PlayerAircraft;
import com.quavatia.babara.dogfight.game.GameScene;
import com.quavatia.babara.dogfight.items.ItemPickup;
import com.quavatia.babara.dogfight.menu.MainMenuLayer;
import com.quavatia.babara.scene.SceneManager;
import com.quavatia.babara.ui.menu.SpriteMenuItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
	/**
	 * Indexes into the menu's mainButtons array, as these tests use them; index 0 is the first
	 * step toward a new game in startGame.
	 */
	private static final int CONTINUE = 1, LEADERBOARD = 2, SIGN_IN = 3, SIGN_OUT = 4;

	/**
	 * Holds every AsyncTask submitted through the override until runAll is called.
	 */
	private final PausedExecutorService background = new PausedExecutorService();
	private final Snapshots snapshots = Games.Snapshots;
	private MainActivity main;
	private SceneManager manager;
	private MainMenuLayer menu;

	@Before
	public void setUp() throws Exception {
		// The static kept map is emptied, so no save stored by an earlier test can be continued in
		// this one.
		Field kept = Class.forName("com.google.android.gms.games.MemorySnapshots").getDeclaredField("kept");
		kept.setAccessible(true);
		((Map<?, ?>) kept.get(null)).clear();
		// Set before launch, so background tasks started during startup also wait in this
		// executor.
		ShadowPausedAsyncTask.overrideExecutor(background);
		main = launch().get();
		ShadowDialog.getLatestDialog().dismiss();
		// The empty loop drains every activity started for result during startup, so later
		// getNextStartedActivityForResult calls see only what the test itself causes, such as the
		// leaderboard intent.
		while (shadowOf(main).getNextStartedActivityForResult() != null) {
		}
		manager = (SceneManager) org.a.g.c.sharedDirector().getRunningScene();
		menu = (MainMenuLayer) manager.getCurrentScene();
	}

	@After
	public void tearDown() {
		Games.Snapshots = snapshots;
		background.shutdownNow();
		// Both shared instances are cleared so the next test's launch builds its own.
		UiRunThrottle.purgeInstance();
		org.a.g.c.destroyInstance();
	}

	private SpriteMenuItem mainButton(int index) {
		SpriteMenuItem[] buttons = field(menu, "mainButtons");
		return buttons[index];
	}

	/**
	 * Runs the queued tasks, then idles the main looper so any results they posted there are
	 * delivered before the test asserts. The choreographer is paused only for that idle and
	 * unpaused afterwards for the idle calls that follow.
	 */
	private void finishBackgroundWork() {
		background.runAll();
		ShadowChoreographer.setPaused(true);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowChoreographer.setPaused(false);
	}

	/**
	 * Taps main button 0, waits 1000 before tapping the next scene's bottomRightButton, and
	 * returns the GameScene that this puts in place.
	 */
	private GameScene startGame() {
		tap(main, mainButton(0));
		idle(1000);
		tap(main, (SpriteMenuItem) field(manager.getCurrentScene(), "bottomRightButton"));
		return (GameScene) manager.getCurrentScene();
	}

	/** Plays (again after each game over) until a game has a score, and returns it running or over. */
	private GameScene playUntilScored(boolean over) {
		// Checks once per 1000 of idle time, at most 900 times. A game over whose state is not the
		// one wanted is restarted with playAgainButton after a further 1000. For example,
		// over=false returns the first running game with a score above 0, while over=true keeps
		// playing until a game ends with a score above 0.
		startGame();
		for (int second = 0; second < 900; second++) {
			GameScene game = (GameScene) manager.getCurrentScene();
			boolean gameOver = field(game, "gameOver");
			if (game.getScore() > 0 && gameOver == over) {
				return game;
			}
			if (gameOver) {
				idle(1000);
				tap(main, (SpriteMenuItem) field(field(game, "gameOverMenu"), "playAgainButton"));
			}
			idle(1000);
		}
		throw new AssertionError("no game scored");
	}

	/**
	 * Consumes the next started-for-result intent and checks its action and leaderboard id extra;
	 * each call expects one new intent.
	 */
	private Intent leaderboardShown() {
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Games.ACTION_SHOW_LEADERBOARD, intent.getAction());
		assertEquals(main.getString(R.string.leaderboard_id), intent.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
		return intent;
	}

	/**
	 * Builds one comparable string from the score, the player's type, position and health, the
	 * size and node positions of each named list, and the item's type and position or "hidden".
	 * Equal strings before a save and after a restore mean these values all came back.
	 */
	private static String state(GameScene game) {
		org.a.g.f player = field(game, "playerAircraft");
		StringBuilder text = new StringBuilder("score " + game.getScore() + " player "
				+ game.getPlayerAircraftType() + at(player) + " health " + field(player, "health"));
		for (String name : new String[] { "enemies", "playerBullets", "enemyBullets", "sams", "markers" }) {
			List<org.a.g.f> nodes = field(game, name);
			text.append(' ').append(name).append(' ').append(nodes.size());
			for (org.a.g.f node : nodes) {
				text.append(at(node));
			}
		}
		ItemPickup item = field(game, "item");
		return text.append(" item ").append(item.getVisible() ? item.getType() + at(item) : "hidden").toString();
	}

	/**
	 * Formats the node's position as its a and b_3 fields in parentheses.
	 */
	private static String at(org.a.g.f node) {
		return " (" + node.getPositionRef().a + ", " + node.getPositionRef().b_3 + ")";
	}

	@Test
	public void signOutAndSignInFromTheMainMenu() {
		assertTrue(main.onMainSceneIsSignedIn());
		assertTrue(mainButton(SIGN_OUT).getVisible());

		// Sign-out takes effect at once and swaps which button is visible. The 1600 after tapping
		// sign-in gives it time to complete.
		tap(main, mainButton(SIGN_OUT));
		assertFalse(main.onMainSceneIsSignedIn());
		assertTrue(mainButton(SIGN_IN).getVisible());
		assertFalse(mainButton(SIGN_OUT).getVisible());

		idle(1000);
		tap(main, mainButton(SIGN_IN));
		idle(1600);
		assertTrue(main.onMainSceneIsSignedIn());
		assertTrue(mainButton(SIGN_OUT).getVisible());
		assertFalse(mainButton(SIGN_IN).getVisible());
	}

	@Test
	public void leaderboardWhenSignedInShowsTheAppsLeaderboard() {
		tap(main, mainButton(LEADERBOARD));
		// The leaderboard intent carries a time span extra of 2; -1 is the fallback if the extra
		// is missing.
		assertEquals(2, leaderboardShown().getIntExtra(Games.EXTRA_TIME_SPAN, -1));
	}

	@Test
	public void leaderboardWhenSignedOutSignsInAndThenShowsIt() {
		tap(main, mainButton(SIGN_OUT));
		idle(1000);
		tap(main, mainButton(LEADERBOARD));
		// When signed out, the tap first signs in and starts no activity right away; the
		// leaderboard appears only after sign-in completes.
		assertNull(shadowOf(main).getNextStartedActivityForResult());
		idle(1600);
		assertTrue(main.onMainSceneIsSignedIn());
		leaderboardShown();
	}

	@Test
	public void submitScoreOnTheGameOverMenuShowsTheLeaderboard() {
		GameScene game = playUntilScored(true);
		idle(1000);
		tap(main, (SpriteMenuItem) field(field(game, "gameOverMenu"), "submitButton"));
		idle(100);
		leaderboardShown();
		// The private progressDialog field is null again once the leaderboard has been shown.
		assertNull(field(main, "progressDialog"));
	}

	/** Back, Save & exit, then Continue from the main menu. */
	private GameScene saveAndContinue(GameScene game) {
		main.onBackPressed();
		idle(1000);
		tap(main, (SpriteMenuItem) field(field(game, "pauseMenu"), "saveExitButton"));
		finishBackgroundWork();
		idle(1000);
		tap(main, mainButton(CONTINUE));
		finishBackgroundWork();
		return (GameScene) manager.getCurrentScene();
	}

	@Test
	public void saveAndExitStoresTheGameAndContinueRestoresIt() {
		// Snapshots that are still open: the wrapper adds each snapshot it opens and removes it on
		// commit or discard, so an empty list at the end shows that every open was closed.
		final List<Snapshot> open = new ArrayList<Snapshot>();
		Games.Snapshots = new Snapshots() {
			@Override
			public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean create) {
				PendingResult<OpenSnapshotResult> result = snapshots.open(client, name, create);
				// Waits for the delegate's result to record its snapshot, then returns that same
				// pending result to the caller.
				open.add(result.await().getSnapshot());
				return result;
			}

			@Override
			public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot,
					SnapshotMetadataChange change) {
				open.remove(snapshot);
				return snapshots.commitAndClose(client, snapshot, change);
			}

			@Override
			public void discardAndClose(GoogleApiClient client, Snapshot snapshot) {
				open.remove(snapshot);
				snapshots.discardAndClose(client, snapshot);
			}

			@Override
			public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String id, Snapshot snapshot) {
				return snapshots.resolveConflict(client, id, snapshot);
			}
		};
		tap(main, mainButton(CONTINUE));
		finishBackgroundWork();
		// With no save stored yet, Continue leaves the menu in place and shows no toast.
		assertSame(menu, manager.getCurrentScene());
		assertNull(ShadowToast.getTextOfLatestToast());

		GameScene game = playUntilScored(false);
		((PlayerAircraft) field(game, "playerAircraft")).equipShield();
		main.onBackPressed();
		idle(1000);
		// The state is captured while paused, after back, so it matches what Save & exit writes.
		String saved = state(game);
		tap(main, (SpriteMenuItem) field(field(game, "pauseMenu"), "saveExitButton"));
		finishBackgroundWork();
		assertEquals(main.getString(R.string.babaralib_msg_saving_completed), ShadowToast.getTextOfLatestToast());
		assertSame(menu, manager.getCurrentScene());

		idle(1000);
		tap(main, mainButton(CONTINUE));
		finishBackgroundWork();
		GameScene restored = (GameScene) manager.getCurrentScene();
		assertNotSame(game, restored);
		assertEquals(saved, state(restored));
		List<PatrolAircraft> enemies = field(restored, "enemies");
		assertFalse(enemies.isEmpty());
		for (PatrolAircraft enemy : enemies) {
			// Each restored enemy's player field must point to the restored player aircraft, not
			// to the old scene's.
			assertSame(field(restored, "playerAircraft"), field(enemy, "player"));
		}
		assertTrue(open.isEmpty());

		// Saved again while the restored shield pulses, it is restored to pulse and go.
		idle(10500);
		PlayerAircraft player = field(saveAndContinue(restored), "playerAircraft");
		assertTrue(player.isShieldEquipped());
		idle(1000);
		assertFalse(player.isShieldEquipped());
	}

	@Test
	public void aSaveCutShortIsNotContinued() {
		GameScene game = startGame();
		// Writes only the first half of a real serialized game into save slot 0 through the
		// original Snapshots, then leaves the game with exit and does not save.
		byte[] data = game.serialize();
		Snapshot snapshot = snapshots.open(main.getApiClient(), main.onGameSnapshotGetSaveName(0), true).await().getSnapshot();
		snapshot.getSnapshotContents().writeBytes(Arrays.copyOf(data, data.length / 2));
		snapshots.commitAndClose(main.getApiClient(), snapshot, SnapshotMetadataChange.EMPTY_CHANGE);
		main.onBackPressed();
		idle(1000);
		tap(main, (SpriteMenuItem) field(field(game, "pauseMenu"), "exitButton"));
		idle(1000);
		tap(main, mainButton(CONTINUE));
		finishBackgroundWork();
		assertSame(menu, manager.getCurrentScene());
		// The truncated save fails to load: the menu stays current and the load-failed toast is
		// shown.
		assertEquals(main.getString(R.string.babaralib_msg_load_game_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailingSnapshotStoreShowsTheSaveAndLoadMessages() {
		Games.Snapshots = new Snapshots() {
			@Override
			public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean create) {
				// Every open reports snapshot-not-found with no snapshot. The other three methods
				// throw AssertionError, so the test fails if anything tries to commit, discard or
				// resolve after such an open.
				return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult() {
					public Status getStatus() {
						return new Status(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND);
					}

					public Snapshot getSnapshot() {
						return null;
					}

					public Snapshot getConflictingSnapshot() {
						return null;
					}

					public String getConflictId() {
						return null;
					}
				});
			}

			@Override
			public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot,
					SnapshotMetadataChange change) {
				throw new AssertionError();
			}

			@Override
			public void discardAndClose(GoogleApiClient client, Snapshot snapshot) {
				throw new AssertionError();
			}

			@Override
			public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String id, Snapshot snapshot) {
				throw new AssertionError();
			}
		};
		GameScene game = startGame();
		idle(3000);
		main.onBackPressed();
		idle(1000);
		tap(main, (SpriteMenuItem) field(field(game, "pauseMenu"), "saveExitButton"));
		finishBackgroundWork();
		assertEquals(main.getString(R.string.babaralib_msg_saving_failed), ShadowToast.getTextOfLatestToast());
		// A failed save shows its toast and leaves the game scene current, so exit on the same
		// pause menu is still reachable.
		assertSame(game, manager.getCurrentScene());

		tap(main, (SpriteMenuItem) field(field(game, "pauseMenu"), "exitButton"));
		idle(1000);
		tap(main, mainButton(CONTINUE));
		finishBackgroundWork();
		assertEquals(main.getString(R.string.babaralib_msg_load_game_failed), ShadowToast.getTextOfLatestToast());
		assertSame(menu, manager.getCurrentScene());
	}
}
