/*
 * Hosts a scene-based game on an OpenGL surface. onCreate sets up the window, ads, analytics and
 * the rendering director, then runs a loading scene. Loading completion creates the SceneManager,
 * starts the app-info update check and shows a one-time permission notice. Pause and resume are
 * forwarded to the scene and director, and a resume under the lock screen is deferred until a
 * user-present broadcast arrives. Update-check callbacks set the interstitial interval and decide
 * whether an interstitial is requested, with the last shown time kept in shared preferences.
 */
package com.quavatia.babara.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quavatia.babara.BaseApplication;
import com.quavatia.babara.R;
import com.quavatia.babara.ui.FrameAnimationCache;
import com.quavatia.babara.applist.AppListDialog;
import com.quavatia.babara.banner.AdBanner;
import com.quavatia.babara.core.AppInfoUpdateChecker;
import com.quavatia.babara.core.RankingManager;
import com.quavatia.babara.core.SavedDataStore;
import com.quavatia.babara.core.StringCache;
import com.quavatia.babara.core.UiRunThrottle;
import com.quavatia.babara.device.DeviceUtils;
import com.quavatia.babara.scene.SceneManager;
import com.quavatia.babara.scene.TransitionScene;
import com.quavatia.babara.loading2.LoadingLayer;
import com.quavatia.babara.loading2.LoadingScene;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class BaseActivity extends AppCompatActivity
		implements DialogInterface.OnDismissListener, AppInfoUpdateChecker.UpdateListener,
		LoadingLayer.LoadingListener {
	/**
	 * Bit flags OR-ed together by getRequiredPermissions; showPermissionDialog tests each bit to
	 * show or hide its pair of text rows, so a value of 0x11 shows only the network access and
	 * external storage rows.
	 */
	protected final int permNetworkAccess = 0x01;
	protected final int permNetworkConnection = 0x02;
	protected final int permWakeLock = 0x04;
	protected final int permBluetooth = 0x08;
	protected final int permExternalStorage = 0x10;
	protected final int permVibration = 0x20;
	/**
	 * Matched in onRequestPermissionsResult; results for any other request code are ignored.
	 */
	protected final int permissionRequestCode = 500;

	/**
	 * Null until the loading layer first completes, so lifecycle and back handling check it;
	 * runScene and runSceneWithOption do not check and need it set.
	 */
	protected SceneManager scene = null;
	protected Dialog exitDialog = null;
	protected AdBanner bannerAd = null;
	protected InterstitialAd interstitialAd = null;
	/**
	 * Seconds between interstitials as reported by the update checker; the initial -1 keeps
	 * interstitials off until a value arrives.
	 */
	protected long interstitialAdInterval = -1;
	protected String holyBibleMessage = null;
	/** Registered while a resume waits for the lock screen to go; null otherwise. */
	protected BroadcastReceiver userPresentReceiver = null;

	/**
	 * Stays null when useAnalytics returns false, which turns logEvent into a no-op.
	 */
	protected FirebaseAnalytics analytics = null;

	protected abstract void configureWindow();

	protected void logEvent(String eventName) {
		if (analytics != null) {
			analytics.logEvent(eventName, null);
		}
	}

	protected void runScene(TransitionScene nextScene) {
		scene.runScene(nextScene);
	}

	protected void runSceneWithOption(TransitionScene nextScene, boolean cleanUp) {
		scene.runScene(nextScene, cleanUp);
	}

	protected abstract void setScene(SceneManager first);

	protected abstract void setInteractive(boolean interactive);

	protected abstract void initGame();

	protected abstract void onSceneLoaded();

	protected abstract void onDataReady();

	protected abstract void releaseResources();

	protected abstract void onSceneReady();

	protected abstract void onAppPaused();

	protected abstract byte[] getAdAppId();

	protected abstract byte[] getBannerAdId();

	protected abstract byte[] getInterstitialAdId();

	protected abstract boolean isAdFree();

	protected abstract int getRequiredPermissions();

	protected boolean useAnalytics() {
		return true;
	}

	protected int getContentLayoutId() {
		return R.layout.babaralib_main;
	}

	protected boolean isLandscapeMode() {
		return ((BaseApplication) getApplicationContext()).isLandscape();
	}

	@Override
	public void onBackPressed() {
		// The scene gets the first chance to consume back, and the exit confirmation appears only
		// when it declines; before a scene exists, back does nothing.
		if (scene != null && scene.onBackPressed() == false) {
			showExitDialog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// configureWindow runs after the keep-screen-on and fullscreen defaults, so a subclass can
		// add to or change them before the content view is set.
		configureWindow();

		setContentView(getContentLayoutId());
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		byte[] adAppId = getAdAppId();
		// A null or empty app ID skips MobileAds initialization; otherwise the bytes become a
		// string in the platform default charset.
		if (adAppId != null && adAppId.length > 0) {
			MobileAds.initialize(getApplicationContext(), new String(adAppId));
		}

		bannerAd = new AdBanner(this, getBannerAdId(), R.id.layout_ad_top, R.id.layout_ad_bottom);
		initInterstitialAd();

		if (useAnalytics()) {
			analytics = FirebaseAnalytics.getInstance(this);
		}

		// initGame runs before the GL view is attached and before the loading scene starts.
		initGame();

		org.a.h.b glSurfaceView = new org.a.h.b(this);
		// The view is configured by DeviceUtils before it is added to layout_view and handed to
		// the director.
		DeviceUtils.setPreserveEGLContextOnPause(glSurfaceView);
		LinearLayout layout = findViewById(R.id.layout_view);
		layout.addView(glSurfaceView);

		org.a.g.c director = org.a.g.c.sharedDirector();
		director.setLandscape(isLandscapeMode());
		director.setDisplayFPS(false);
		// An interval of 1/60 s, about 16.7 ms per frame.
		director.setAnimationInterval(1.0f / 60.0f);
		director.attachInView(glSurfaceView);

		LoadingScene loadingScene = new LoadingScene(this);
		// The loading scene receives this activity, which implements LoadingLayer.LoadingListener.
		loadingScene.run();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Shared singletons are purged so a later activity instance starts with new ones;
		// releaseResources runs before the director instance is destroyed.
		StringCache.purgeInstance();
		FrameAnimationCache.purgeInstance();
		RankingManager.purgeInstance();
		SavedDataStore.purgeInstance();
		UiRunThrottle.purgeInstance();
		releaseResources();
		org.a.g.c.destroyInstance();

		if (bannerAd != null) {
			bannerAd.destroy();
		}

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Re-enables input that scheduleInfoDialog turned off; showInfoDialog registers this
		// activity as the dismiss listener.
		setInteractive(true);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The menu key acts as back only in ad-free builds; otherwise normal key handling applies.
		if (keyCode == KeyEvent.KEYCODE_MENU && isAdFree()) {
			onBackPressed();
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onLayerLoadingCompleted() {
		// Scene creation, the update check and the permission notice happen only on the first
		// completion; later completions only rerun the two hooks below.
		if (scene == null) {
			scene = new SceneManager();
			setScene(scene);
			scene.run();

			// The update request and the permission dialog are posted to the UI thread, while
			// setScene and scene.run stay on the calling thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AppInfoUpdateChecker updateChecker = new AppInfoUpdateChecker();
					updateChecker.request(BaseActivity.this, BaseActivity.this);

					showPermissionDialog();
				}
			});
		}
		// onSceneLoaded and then onSceneReady run on every completion, including the first.
		onSceneLoaded();
		onSceneReady();
	}

	@Override
	public void onMyAppInfoDataManagerCompleted(boolean hasNewVersion) {
		// Interstitials are requested only when no update is available.
		if (hasNewVersion == false) {
			requestInterstitialAd();
		}
	}

	@Override
	public void onMyAppInfoDataManagerInterstitialAdInterval(int interval) {
		interstitialAdInterval = interval;
	}

	@Override
	public void onMyAppInfoDataManagerUpdateAvailable() {
		// The update prompt is suppressed in ad-free builds.
		if (isAdFree() == false) {
			showUpdateDialog();
		}
	}

	@Override
	public void onMyAppInfoDataManagerUpdateHolyBibleMessage(String retrievedMessage) {
		holyBibleMessage = retrievedMessage;
	}

	@Override
	public void onPause() {
		super.onPause();

		if (scene != null) {
			// The scene pauses first, then the director, then the subclass hook.
			scene.onPause();
		}

		org.a.g.c.sharedDirector().onPause();
		onAppPaused();

		// A resume still waiting for the unlock is dropped; the next onResume waits again.
		if (userPresentReceiver != null) {
			unregisterReceiver(userPresentReceiver);
			userPresentReceiver = null;
		}

		if (bannerAd != null) {
			bannerAd.pause();
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		switch (requestCode) {
			case permissionRequestCode: {
				// Only grantResults[0] is checked. On denial a toast explains the need and the app
				// details settings screen opens so the user can grant the permission by hand.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					onStoragePermissionGranted();
				} else {
					Toast.makeText(this, R.string.babaralib_permission_rationale_external_storage_desc,
							Toast.LENGTH_LONG).show();
					Intent intent = new Intent();
					intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					Uri uri = Uri.fromParts("package", getPackageName(), null);
					intent.setData(uri);
					startActivity(intent);
				}
			}
			break;

			default:
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		org.a.g.c director = org.a.g.c.sharedDirector();
		// Only when the director reports no activity is this activity assigned, before
		// director.onResume.
		if (director.getActivity() == null) {
			org.a.g.c.a_4 = this;
		}
		director.onResume();

		// While the lock screen is up, resuming waits for ACTION_USER_PRESENT; the receiver
		// unregisters itself after firing once, or onPause unregisters it.
		if (DeviceUtils.isInKeyguardRestrictedInputMode(BaseActivity.this)) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_USER_PRESENT);
			// onPause always unregisters and clears an earlier receiver, so at most one is
			// registered at a time.
			userPresentReceiver = new UserPresentReceiver();
			registerReceiver(userPresentReceiver, filter);
		} else {
			resumeScene();
		}

		// The banner resumes right away, even when the scene resume waits for the unlock.
		if (bannerAd != null) {
			bannerAd.resume();
		}

	}

	/**
	 * Subclass hook, called only when the first permission result is a grant.
	 */
	protected void onStoragePermissionGranted() {
	}

	protected void initInterstitialAd() {
		byte[] adId = getInterstitialAdId();
		// A null ID leaves interstitialAd null, which makes requestInterstitialAd do nothing;
		// unlike the app ID, an empty array still creates the ad.
		if (adId == null) {
			return;
		}

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(new String(adId));
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

			@Override
			public void onAdLoaded() {
				// A loaded ad is shown at once unless the build is ad-free; failed loads are
				// ignored.
				if (isAdFree() == false) {
					interstitialAd.show();
				}
			}
		});
	}

	// Returns true when the configured interval since the last interstitial has elapsed
	protected boolean shouldShowInterstitial() {
		// -1 or below disables interstitials, 0 shows one every time, and a positive value is
		// seconds between ads. With an interval of 300, an ad shown at lastShownTime qualifies again once
		// 300000 ms have passed.
		if (interstitialAdInterval <= -1) {
			return false;
		}
		if (interstitialAdInterval <= 0) {
			return true;
		}

		// With no stored time the first call records now and returns false, so the first ad waits
		// a full interval. Example with interval 300: last 1000000 and now 1250000 gives 250000 <
		// 300000, so false and the time is unchanged; at now 1300000 it returns true and the time
		// becomes 1300000. The time is written when the load is decided, not when the ad displays.
		SharedPreferences prefs = getSharedPreferences("interstitial_ad", Context.MODE_PRIVATE);
		if (prefs != null) {
			long now = System.currentTimeMillis();
			long lastShownTime = prefs.getLong("time", -1);
			if (lastShownTime > -1) {
				// interstitialAdInterval is a long, so the product is computed in long arithmetic.
				if ((now - lastShownTime) >= interstitialAdInterval * 1000) {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putLong("time", now);
					editor.apply();
					return true;
				}
			} else {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putLong("time", now);
				editor.apply();
			}
		}

		return false;
	}

	protected void requestInterstitialAd() {
		// The null check comes first, so shouldShowInterstitial, which writes the stored time,
		// runs only when an ad object exists.
		if (interstitialAd != null && shouldShowInterstitial()) {
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		}
	}

	protected void showInfoDialog() {
		AppListDialog dialog = new AppListDialog(this);
		dialog.setOnDismissListener(this);
		dialog.show();
	}

	protected void scheduleInfoDialog() {
		// While the throttle is running, further requests are dropped; otherwise input is disabled
		// until the info dialog is dismissed and onDismiss turns it back on.
		if (UiRunThrottle.getInstance().isRunning() == false) {
			setInteractive(false);
			UiRunThrottle.getInstance().run(new Runnable() {
				@Override
				public void run() {
					showInfoDialog();
				}
			});
		}
	}

	protected void resumeScene() {
		// Before the scene exists this does nothing; after that onSceneReady runs on every resume.
		if (scene != null) {
			scene.onResume();
			onSceneReady();
		}
	}

	protected AlertDialog.Builder createExitDialogBuilder() {
		return new AlertDialog.Builder(this);
	}

	protected void showExitDialog() {
		// The exit dialog is built once and reused; a subclass may supply its own builder, and a
		// null builder falls back to the default one.
		if (exitDialog == null) {
			AlertDialog.Builder builder = createExitDialogBuilder();
			if (builder == null) {
				builder = new AlertDialog.Builder(this);
			}

			builder.setTitle(R.string.app_name);
			builder.setMessage(R.string.babaralib_msg_exit_app);
			builder.setPositiveButton(R.string.babaralib_yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});
			builder.setNegativeButton(R.string.babaralib_no, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			exitDialog = builder.create();
		}

		// The isShowing check keeps repeated back presses from showing the dialog again while it
		// is open.
		if (exitDialog != null && exitDialog.isShowing() == false) {
			exitDialog.show();
		}
	}

	protected void showUpdateDialog() {
		// Unlike the exit dialog, the update dialog is rebuilt on every call.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.babaralib_update_available);
		builder.setMessage(R.string.babaralib_msg_update_available);
		builder.setPositiveButton(R.string.babaralib_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				DeviceUtils.goToMarket(BaseActivity.this);
			}
		});
		builder.setNegativeButton(R.string.babaralib_no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	protected int getDefaultSceneLevel() {
		return 7;
	}

	protected void showPermissionDialog() {
		// The is_informed flag makes the notice one-time. It is set when OK is pressed or when no
		// permissions are required; choosing Finish closes the app without setting it, so the
		// notice returns on the next launch.
		final SharedPreferences prefs = getSharedPreferences("Permission", Context.MODE_PRIVATE);
		if (prefs == null) {
			return;
		}
		if (prefs.getBoolean("is_informed", false)) {
			return;
		}

		int requiredPermissions = getRequiredPermissions();
		// Zero or a negative mask counts as no required permissions.
		if (requiredPermissions <= 0) {
			prefs.edit().putBoolean("is_informed", true).apply();
			return;
		}

		View permissionsView = LayoutInflater.from(this).inflate(R.layout.babaralib_permissions, null);

		if ((requiredPermissions & permNetworkAccess) == permNetworkAccess) {
			permissionsView.findViewById(R.id.text_network_access_title).setVisibility(View.VISIBLE);
			permissionsView.findViewById(R.id.text_network_access_desc).setVisibility(View.VISIBLE);
		} else {
			permissionsView.findViewById(R.id.text_network_access_title).setVisibility(View.GONE);
			permissionsView.findViewById(R.id.text_network_access_desc).setVisibility(View.GONE);
		}

		if ((requiredPermissions & permNetworkConnection) == permNetworkConnection) {
			permissionsView.findViewById(R.id.text_view_network_connection_title).setVisibility(View.VISIBLE);
			permissionsView.findViewById(R.id.text_view_network_connection_desc).setVisibility(View.VISIBLE);
		} else {
			permissionsView.findViewById(R.id.text_view_network_connection_title).setVisibility(View.GONE);
			permissionsView.findViewById(R.id.text_view_network_connection_desc).setVisibility(View.GONE);
		}

		if ((requiredPermissions & permWakeLock) == permWakeLock) {
			permissionsView.findViewById(R.id.text_wake_lock_title).setVisibility(View.VISIBLE);
			permissionsView.findViewById(R.id.text_wake_lock_desc).setVisibility(View.VISIBLE);
		} else {
			permissionsView.findViewById(R.id.text_wake_lock_title).setVisibility(View.GONE);
			permissionsView.findViewById(R.id.text_wake_lock_desc).setVisibility(View.GONE);
		}

		if ((requiredPermissions & permBluetooth) == permBluetooth) {
			permissionsView.findViewById(R.id.text_bluetooth_title).setVisibility(View.VISIBLE);
			permissionsView.findViewById(R.id.text_bluetooth_desc).setVisibility(View.VISIBLE);
		} else {
			permissionsView.findViewById(R.id.text_bluetooth_title).setVisibility(View.GONE);
			permissionsView.findViewById(R.id.text_bluetooth_desc).setVisibility(View.GONE);
		}

		if ((requiredPermissions & permExternalStorage) == permExternalStorage) {
			permissionsView.findViewById(R.id.text_external_storage_title).setVisibility(View.VISIBLE);
			permissionsView.findViewById(R.id.text_external_storage_desc).setVisibility(View.VISIBLE);
		} else {
			permissionsView.findViewById(R.id.text_external_storage_title).setVisibility(View.GONE);
			permissionsView.findViewById(R.id.text_external_storage_desc).setVisibility(View.GONE);
		}

		if ((requiredPermissions & permVibration) == permVibration) {
			permissionsView.findViewById(R.id.text_vibration_title).setVisibility(View.VISIBLE);
			permissionsView.findViewById(R.id.text_vibration_desc).setVisibility(View.VISIBLE);
		} else {
			permissionsView.findViewById(R.id.text_vibration_title).setVisibility(View.GONE);
			permissionsView.findViewById(R.id.text_vibration_desc).setVisibility(View.GONE);
		}

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setTitle(R.string.babaralib_permission_title);
		alertDialogBuilder.setView(permissionsView);
		// Not cancelable, so the user must pick OK or Finish.
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton(R.string.babaralib_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				prefs.edit().putBoolean("is_informed", true).apply();
			}
		});

		alertDialogBuilder.setNegativeButton(R.string.babaralib_finish_app, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});

		alertDialogBuilder.show();
	}

	// ----------------------------------------------------
	// UserPresentReceiver class (inner)
	protected class UserPresentReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver unregisters itself and clears the field before resuming, so a later
			// onPause does not unregister it a second time.
			if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				unregisterReceiver(this);
				userPresentReceiver = null;

				resumeScene();
			}
		}
	}

}
