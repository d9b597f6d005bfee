/*
 * Tests the app list dialog on two paths. In the first, the menu's second sub button opens it with
 * no server to ask, and the loading dialog ends in the failure alert. In the second, a list is
 * handed in directly and a loopback HttpServer serves icons from the app's own image assets. That
 * test checks the names, descriptions, update badges and icon bitmaps of the rows, and that
 * tapping a row opens its store page.
 */
package com.quavatia.babara.applist;

import static com.quavatia.babara.dogfight.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavatia.babara.R;
import com.quavatia.babara.core.UiRunThrottle;
import com.quavatia.babara.dogfight.MainActivity;
import com.quavatia.babara.dogfight.menu.MainMenuLayer;
import com.quavatia.babara.loader.AppInfoManager;
import com.quavatia.babara.scene.SceneManager;
import com.quavatia.babara.ui.menu.BlinkMenuItem;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AppListDialogTest {
	private HttpServer server = null;

	@Before
	public void setUp() {
		// Each test starts with a fresh throttle instance.
		UiRunThrottle.purgeInstance();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Interval -1 keeps the interstitial from appearing at launch; InterstitialTest shows that
		// value never shows it.
		storeTodaysCheck(0, -1);
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop(0);
		}
		org.a.g.c.destroyInstance();
	}

	@Test
	public void seriesShowsTheLoadingDialogAndOfflineEndsInTheFailureAlert() throws IOException {
		MainActivity main = launch().get();
		idle(1000);
		MainMenuLayer menu = (MainMenuLayer) ((SceneManager) org.a.g.c.sharedDirector().getRunningScene())
				.getCurrentScene();
		BlinkMenuItem[] subButtons = field(menu, "subButtons");
		// subButtons[1] opens the list, and the menu stops taking touches while the list shows.
		tap(main, subButtons[1]);
		AppListDialog list = (AppListDialog) ShadowDialog.getLatestDialog();
		assertTrue(list.isShowing());
		assertFalse(menu.isTouchEnabled());

		// The list starts loading only once its window gains focus, so the test gives it focus by
		// hand.
		list.onWindowFocusChanged(true);
		LoadingDialog loading = (LoadingDialog) ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// With nothing to answer, 100 ms is enough for the loading dialog to close and the failure
		// alert to show.
		idle(100);
		assertFalse(loading.isShowing());
		assertEquals(main.getString(R.string.babaralib_app_list_msg_failed_get_list),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	private AppInfoManager.AppInfo app(MainActivity main, String name, int versionCode, String icon) {
		// AppInfo is an inner class, so it needs an AppInfoManager instance to be created from.
		AppInfoManager.AppInfo info = new AppInfoManager(main).new AppInfo();
		info.name = name;
		info.description = name + " description";
		info.packageName = "com.example." + name;
		info.versionCode = versionCode;
		// The URL points at the server's bound port, and its path names a file under the images
		// assets.
		info.iconUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + icon;
		return info;
	}

	@Test
	public void aListHandedInShowsRowsBadgesAndFetchedIconsAndARowOpensTheStore() throws IOException {
		MainActivity main = launch().get();
		// Port 0 lets the system pick a free port, which app() reads back for each icon URL.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] png;
			// A request for "/quavatia.png" is answered with the asset "images/quavatia.png".
			try (InputStream in = main.getAssets().open("images" + exchange.getRequestURI().getPath())) {
				png = in.readAllBytes();
			}
			exchange.sendResponseHeaders(200, png.length);
			exchange.getResponseBody().write(png);
			exchange.close();
		});
		server.start();
		// alpha is installed with version code 2 while the list offers 3, so only its row shows
		// the update badge. beta is not installed and shows none.
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.alpha";
		installed.versionCode = 2;
		shadowOf(main.getPackageManager()).installPackage(installed);
		ArrayList<AppInfoManager.AppInfo> apps = new ArrayList<AppInfoManager.AppInfo>();
		apps.add(app(main, "alpha", 3, "quavatia.png"));
		apps.add(app(main, "beta", 5, "button_back.png"));

		AppListDialog dialog = new AppListDialog(main);
		dialog.setAppInfo(apps);
		dialog.show();
		dialog.onWindowFocusChanged(true);
		idle(100);
		ListView list = dialog.findViewById(R.id.list);
		assertEquals(2, list.getChildCount());
		// Expected widths of the decoded icon bitmaps, checked row by row against the served
		// files.
		int[] iconWidths = { 400, 360 };
		for (int i = 0; i < 2; i++) {
			View row = list.getChildAt(i);
			assertEquals(apps.get(i).name, ((TextView) row.findViewById(R.id.text_name)).getText().toString());
			assertEquals(apps.get(i).description, ((TextView) row.findViewById(R.id.text_desc)).getText().toString());
			assertEquals(i == 0, row.findViewById(R.id.image_update).getVisibility() == View.VISIBLE);
			ImageView icon = row.findViewById(R.id.image_icon);
			assertEquals(iconWidths[i], ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
		}

		// Clicking row 1 opens beta's store page as an ACTION_VIEW intent with a market URI.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.example.beta", store.getDataString());
	}
}
