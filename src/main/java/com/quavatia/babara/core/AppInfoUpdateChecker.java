/*
 * Looks up the server's app info for this package at most once per day of month, and reports to a
 * listener whether a newer version exists, along with an interstitial ad interval and a message
 * string. request stores the application context and listener, resets the result fields and starts
 * the task. doInBackground runs fetchUpdateInfo off the main thread, which either calls
 * AppInfoManager and caches the results in the "AppInfo" preferences or reads the cached values
 * back. onPostExecute then hands the fields to applyUpdateResult on the main thread, which
 * compares the version code with the installed one.
 */
package com.quavatia.babara.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.quavatia.babara.BaseApplication;
import com.quavatia.babara.loader.AppInfoManager;

import java.util.ArrayList;
import java.util.Calendar;

public class AppInfoUpdateChecker extends AsyncTask<Void, Void, Void> {

  /**
   * Callbacks fired from applyUpdateResult in a fixed order: message, ad interval, then
   * update-available if needed, and completed last.
   */
  public interface UpdateListener {
    public void onMyAppInfoDataManagerCompleted(boolean hasNewVersion);
    public void onMyAppInfoDataManagerInterstitialAdInterval(int interstitialAdInterval);
    public void onMyAppInfoDataManagerUpdateAvailable();
    public void onMyAppInfoDataManagerUpdateHolyBibleMessage(String holyBibleMessage);
  }

  private final String updateType = "update";
  private final String prefsName = "AppInfo";
  private final String updateDayKey = "update_day";
  private final String versionCodeKey = "version_code";
  private final String interstitialIntervalKey = "interstitial_ad_interval";
  private final String holyBibleMessageKey = "holy_bible_message";

  private Context context = null;
  private UpdateListener listener = null;
  private int versionCode = 0;
  private int interstitialAdInterval = -1;
  private String holyBibleMessage = null;

  /**
   * Reads versionCode of the running package from PackageManager; an empty package name or any
   * lookup failure yields 0, so any positive fetched code then counts as newer.
   */
  private int getInstalledVersionCode() {
    int versionCode = 0;
    String packageName = context.getPackageName();
    if (packageName != null && packageName.length() > 0) {
      try {
        PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
        if (info != null) {
          versionCode = info.versionCode;
        }
      } catch (Exception e) {
      }
    }
    return versionCode;
  }

  /**
   * Linear search of the server list for the entry whose packageName equals this app's; returns
   * null for a null or empty list, a missing context, or no match.
   */
  private AppInfoManager.AppInfo findOwnAppInfo(ArrayList<AppInfoManager.AppInfo> appInfos) {
    AppInfoManager.AppInfo result = null;
    if (appInfos != null && context != null && appInfos.size() > 0) {
      final String packageName = context.getPackageName();
      if (packageName != null && packageName.length() > 0) {
        for (final AppInfoManager.AppInfo appInfo : appInfos) {
          if (appInfo != null && packageName.equals(appInfo.packageName)) {
            result = appInfo;
            break;
          }
        }
      }
    }
    return result;
  }

  /**
   * Returns true when no day was stored (0) or the stored day differs from today's day of month,
   * e.g. stored 14 and today 15; only the day number is compared, not month or year.
   */
  private boolean shouldCheckUpdate(Context context) {
    boolean result = false;
    SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    if (preferences != null) {
      int day = preferences.getInt(updateDayKey, 0);
      if (day == 0 || day != (Calendar.getInstance().get(Calendar.DAY_OF_MONTH))) {
        result = true;
      }
    }
    return result;
  }

  protected Void fetchUpdateInfo(Void... params) {
    if (shouldCheckUpdate(context)) {
      // 서버를 호출하여 업데이트 유무 가져오기
      if (BaseApplication.debugBuild) {
        Log.d(getClass().getSimpleName(), "Call Server for checking update.");
      }

      // If no entry matches, versionCode and interstitialAdInterval keep the 0 and -1 set by
      // request, and those defaults are what gets cached below.
      AppInfoManager manager = new AppInfoManager(context, updateType);
      ArrayList<AppInfoManager.AppInfo> infos = manager.load();
      AppInfoManager.AppInfo appInfo = findOwnAppInfo(infos);
      if (appInfo != null) {
        versionCode = appInfo.versionCode;
        interstitialAdInterval = appInfo.interstitialAdInterval;
      }
      holyBibleMessage = manager.getHolyBibleMessage();

      // 서버 호출 날짜와 버전 코드 저장
      SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      if (preferences != null) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(updateDayKey, (Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
        editor.putInt(versionCodeKey, versionCode);
        editor.putInt(interstitialIntervalKey, interstitialAdInterval);
        // A null or empty message is not written, so the previously cached message stays in
        // preferences, though this run still reports the new value to the listener.
        if (holyBibleMessage != null && holyBibleMessage.length() > 0) {
          editor.putString(holyBibleMessageKey, holyBibleMessage);
        }
        editor.apply();
      }
    }
    else {
      // 기존 저장된 버전 코드로 업데이트 유무 체크
      SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      // The defaults 0 and -1 mirror the reset values in request, so a cache that was never filled
      // reports no update.
      if (preferences != null) {
        versionCode = preferences.getInt(versionCodeKey, 0);
        interstitialAdInterval = preferences.getInt(interstitialIntervalKey, -1);
        holyBibleMessage = preferences.getString(holyBibleMessageKey, null);
      }
    }
    return null;
  }

  @Override
  protected Void doInBackground(Void... params) {
    return fetchUpdateInfo(params);
  }

  protected void applyUpdateResult(Void result) {
    if (listener != null) {
      listener.onMyAppInfoDataManagerUpdateHolyBibleMessage(holyBibleMessage);
      listener.onMyAppInfoDataManagerInterstitialAdInterval(interstitialAdInterval);
      // Example: a code of 12 against installed 11 fires update-available, then completed(true);
      // 11 or less gives completed(false) alone.
      if (versionCode > getInstalledVersionCode()) {
        listener.onMyAppInfoDataManagerUpdateAvailable();
        listener.onMyAppInfoDataManagerCompleted(true);
      }
      else {
        listener.onMyAppInfoDataManagerCompleted(false);
      }
    }
  }

  @Override
  protected void onPostExecute(Void result) {
    applyUpdateResult(result);
  }

  /**
   * Must be called on the main thread with a non-null context; keeping the application context
   * stops the task from holding an Activity. An AsyncTask runs once per instance, so each check
   * needs a new checker; holyBibleMessage is not reset here.
   */
  public void request(Context context, UpdateListener listener) {
    this.context = context.getApplicationContext();
    this.listener = listener;
    versionCode = 0;
    interstitialAdInterval = -1;
    // From Honeycomb on, execute() runs tasks one after another, so the thread pool executor is
    // chosen to let this run alongside other tasks.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
      super.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    else {
      super.execute();
    }
  }
}
