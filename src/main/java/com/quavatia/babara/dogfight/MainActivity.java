/*
 * Runs the game as one activity that swaps scenes when its listeners are called. initGame sets up
 * four settings singletons and releaseResources purges the same four. setScene registers this
 * activity for snapshots, builds the single MainMenuLayer, runs it and shows the banner at the
 * top. The menu, aircraft selection, game and about callbacks each start a new scene through
 * runScene, and each return to the menu reuses the kept mainMenu. Saving and continuing both use
 * snapshot slot 0. Save data come from the running GameScene's serialize, and a loaded snapshot is
 * deserialized into a fresh GameScene.
 */
package com.quavatia.babara.dogfight;

import android.widget.Toast;

import com.quavatia.babara.activity.GameActivity;
import com.quavatia.babara.dogfight.game.GameScene;
import com.quavatia.babara.dogfight.help.HelpDialog;
import com.quavatia.babara.dogfight.menu.MainMenuLayer;
import com.quavatia.babara.dogfight.settings.GameOptions;
import com.quavatia.babara.dogfight.settings.SoundPlayer;
import com.quavatia.babara.dogfight.settings.UnlockProgress;
import com.quavatia.babara.dogfight.settings.VibrationManager;
import com.quavatia.babara.dogfight.title.TitleScene;
import com.quavatia.babara.dogfight.unitselect.AircraftSelectionScene;
import com.quavatia.babara.scene.SceneManager;
import com.quavatia.babara.scene.TransitionScene;
import com.quavatia.babara.scene.about.AboutScene;

/**
 * The game's main activity: it starts on the main menu and changes scenes as their listeners ask.
 */
public class MainActivity extends GameActivity implements MainMenuLayer.MainMenuListener,
		AircraftSelectionScene.AircraftSelectionListener, GameScene.GameSceneListener,
		AboutScene.CloseListener, GameActivity.SnapshotListener {
	/**
	 * Prefix for snapshot names, so slot 0 is "dogfight_save_0". Saving and loading build the same
	 * name, so a continued game reads what the last save wrote.
	 */
	private static final String SAVE_NAME = "dogfight_save_";

	/**
	 * The one menu layer. It is made in setScene and run again whenever a scene goes back to the
	 * menu. It stays null until then, which is why the sign-in callbacks check it.
	 */
	private MainMenuLayer mainMenu = null;

	@Override
	protected void configureWindow() {
	}

	@Override
	protected void initGame() {
		// Each settings singleton gets this activity. The purges in releaseResources undo exactly
		// these four calls.
		GameOptions.getInstance().init(this);
		SoundPlayer.getInstance().init(this);
		VibrationManager.getInstance().init(this);
		UnlockProgress.getInstance().init(this);
	}

	@Override
	protected void releaseResources() {
		GameOptions.purgeInstance();
		SoundPlayer.purgeInstance();
		VibrationManager.purgeInstance();
		UnlockProgress.purgeInstance();
	}

	@Override
	protected void setScene(SceneManager first) {
		// Registered before the first scene runs, so every snapshot callback from then on reaches
		// this activity.
		setSnapshotListener(this);
		mainMenu = new MainMenuLayer(this);
		first.runScene(mainMenu);
		bannerAd.showTop();
	}

	@Override
	protected void setInteractive(boolean interactive) {
		// When there is no scene manager, or it has no current scene, the call changes nothing.
		TransitionScene current = scene != null ? scene.getCurrentScene() : null;
		if (current != null) {
			current.setIsTouchEnabled(interactive);
		}
	}

	@Override
	protected void onSceneLoaded() {
	}

	@Override
	protected void onSceneReady() {
	}

	@Override
	protected void onDataReady() {
	}

	@Override
	protected void onAppPaused() {
	}

	@Override
	protected byte[] getAdAppId() {
		return "placeholder-ad-app".getBytes();
	}

	@Override
	protected byte[] getBannerAdId() {
		return "placeholder-banner".getBytes();
	}

	@Override
	protected byte[] getInterstitialAdId() {
		return "placeholder-interstitial".getBytes();
	}

	@Override
	protected boolean isAdFree() {
		return false;
	}

	@Override
	protected int getRequiredPermissions() {
		return permNetworkAccess | permNetworkConnection | permVibration;
	}

	@Override
	public void onSignInSucceeded() {
		super.onSignInSucceeded();
		// Sign-in can finish before setScene has built the menu, so the menu is told only once it
		// exists.
		if (mainMenu != null) {
			mainMenu.signedIn();
		}
	}

	@Override
	public void onSignInFailed() {
		super.onSignInFailed();
		if (mainMenu != null) {
			mainMenu.signedOut();
		}
	}

	// MainMenuListener

	@Override
	public void onMainScenePlayGame() {
		runScene(new AircraftSelectionScene(this));
	}

	@Override
	public void onMainSceneContinueGame() {
		// Only starts the load of slot 0. The outcome arrives later in onGameSnapshotLoadSucceeded
		// or onGameSnapshotLoadFailed.
		loadSnapshot(0);
	}

	@Override
	public void onMainSceneLeaderboard() {
		showLeaderboard(R.string.leaderboard_id);
	}

	@Override
	public void onMainSceneSignIn() {
		beginSignIn();
	}

	@Override
	public void onMainSceneSignOut() {
		signOut();
		// The menu is told directly here and is not left to a sign-in callback.
		mainMenu.signedOut();
	}

	@Override
	public void onMainSceneHelp() {
		// Touch on the current scene is turned off while the help dialog is up, and this activity
		// is passed as its dismiss listener.
		setInteractive(false);
		HelpDialog dialog = new HelpDialog(this);
		dialog.setOnDismissListener(this);
		dialog.show();
	}

	@Override
	public void onMainSceneAbout() {
		runScene(new TitleScene(this, null));
	}

	@Override
	public void onMainSceneAppList() {
		scheduleInfoDialog();
	}

	@Override
	public boolean onMainSceneIsSignedIn() {
		return isSignedIn();
	}

	// AircraftSelectionListener

	@Override
	public void onSelectionSceneAircraftSelected(int aircraftId) {
		// Each selection builds a new GameScene for the chosen aircraft id. A finished game is
		// never reused.
		runScene(new GameScene(aircraftId, this));
	}

	@Override
	public void onSelectionSceneClose() {
		runScene(mainMenu);
	}

	// GameSceneListener

	@Override
	public void onGameScenePlayAgain(int aircraftType) {
		// Playing again also builds a fresh scene of the same aircraft type.
		runScene(new GameScene(aircraftType, this));
	}

	@Override
	public void onGameSceneExitGame() {
		runScene(mainMenu);
	}

	@Override
	public void onGameSceneGameOverExitGame() {
		runScene(mainMenu);
	}

	@Override
	public void onGameSceneSaveExitGame() {
		// Only starts the save. The return to the menu happens in onGameSnapshotSaveSucceeded, so
		// if the save fails the game scene stays on screen.
		saveSnapshot(0);
	}

	@Override
	public void onGameSceneSubmitScore(long score) {
		submitScore(score, R.string.leaderboard_id);
	}

	@Override
	public void onGameSceneGameOver() {
	}

	// AboutScene.CloseListener

	@Override
	public void onBaseAboutSceneClose() {
		runScene(mainMenu);
	}

	// SnapshotListener

	@Override
	public String onGameSnapshotGetSaveName(int slot) {
		return SAVE_NAME + slot;
	}

	@Override
	public byte[] onGameSnapshotGetSaveData(int slot) {
		TransitionScene current = scene.getCurrentScene();
		// Only a running GameScene supplies data. From any other scene the save data are null.
		return current instanceof GameScene ? ((GameScene) current).serialize() : null;
	}

	@Override
	public void onGameSnapshotSaveSucceeded(int slot) {
		runScene(mainMenu);
	}

	@Override
	public void onGameSnapshotSaveFailed(int slot) {
	}

	@Override
	public String onGameSnapshotGetLoadName(int slot) {
		return SAVE_NAME + slot;
	}

	@Override
	public void onGameSnapshotLoadSucceeded(int slot, byte[] data) {
		// An empty snapshot means nothing was saved: the menu stays as it is.
		if (data != null && data.length > 0) {
			// A fresh scene is built without an aircraft and filled by deserialize. It runs only
			// if deserialize returns true; otherwise a short toast reports the failure and the
			// menu stays.
			GameScene game = new GameScene(this);
			if (game.deserialize(data)) {
				runScene(game);
			} else {
				Toast.makeText(this, R.string.babaralib_msg_load_game_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onGameSnapshotLoadFailed(int slot) {
	}
}
