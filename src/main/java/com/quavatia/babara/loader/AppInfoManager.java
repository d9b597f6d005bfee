/*
 * Fetches a JSON list of apps from a fixed endpoint and turns each entry into an AppInfo,
 * including the version of that package installed on this device. load() does the blocking work.
 * buildRequestUrl adds screen metrics, package, language, app version and an optional type as
 * query parameters; the response is then read whole and parsed, and its message text is kept for
 * getHolyBibleMessage. loadAsync runs load() in a LoadTask off the main thread, can show a dialog
 * meanwhile, and reports to an AppInfoListener. Cancelling the dialog cancels the task and stops
 * the listener callbacks.
 */
package com.quavatia.babara.loader;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppInfoManager {
    /**
     * Request endpoint held as character codes; buildRequestUrl turns it into a String with the
     * default charset.
     */
    private final byte[] apiUrl = {104, 116, 116, 112, 115, 58, 47, 47, 97, 112, 112, 99, 111, 122, 121, 109, 101, 46, 97,
            112, 112, 115, 112, 111, 116, 46, 99, 111, 109, 47, 97, 112, 112, 105, 110, 102, 111};
    /**
     * Chunk size readStream reads into before appending to its buffer.
     */
    private final int bufferSize = 1024;

    private Context context = null;
    private String type = null;
    /**
     * Set by load() from the response's message.bible value. It stays null until a response with a
     * message object has been parsed, and keeps its last value when a later response lacks one.
     */
    private String bibleMessage = null;

    // class definitions
    public class AppInfo {
        public String name = null;
        public String packageName = null;
        public String iconUrl = null;
        public String description = null;
        public int versionCode = 0;
        public int installedVersionCode = 0;
        public int interstitialAdInterval = -1;
    }
    /**
     * LoadTask calls these from onPreExecute, onPostExecute and onCancelled, so they run on the
     * main thread.
     */
    public interface AppInfoListener {
        void onAppInfoManagerPreRequest();
        void onAppInfoManagerRequestCompleted(ArrayList<AppInfo> result);
        void onAppInfoManagerRequestError();
        void onAppInfoManagerRequestCancelled();
    }

    /**
     * Runs load() on a background thread and keeps the list in a field. The Integer result carries
     * no information.
     */
    protected class LoadTask extends AsyncTask<Integer, Integer, Integer> implements DialogInterface.OnCancelListener{
        private boolean cancelled = false;
        private Dialog dialog = null;
        private AppInfoListener listener = null;
        private ArrayList<AppInfo> result = null;

        /**
         * Registering as the dialog's cancel listener lets a user cancel on the dialog stop the
         * task.
         */
        protected LoadTask(AppInfoListener listener, Dialog dialog) {
            this.listener = listener;
            this.dialog = dialog;

            if (this.dialog != null) {
                this.dialog.setOnCancelListener(this);
            }
        }

        protected Integer loadInBackground(Integer... args) {
            this.result = load();

            return 0;
        }
        protected void updateProgress(Integer... progress) {
        }
        /**
         * A null or empty list is reported as an error. A valid response with no entries therefore
         * looks the same to the listener as a network failure.
         */
        protected void finish(Integer result) {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (listener != null && !cancelled) {
                if (this.result != null && this.result.size() > 0) {
                    listener.onAppInfoManagerRequestCompleted(this.result);
                } else {
                    listener.onAppInfoManagerRequestError();
                }
            }
        }

        @Override
        protected Integer doInBackground(Integer... args) {
            return loadInBackground(args);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            updateProgress(progress);
        }

        @Override
        protected void onPostExecute(Integer result) {
            finish(result);
        }

        @Override
        protected void onPreExecute() {
            if (dialog != null) {
                dialog.show();
            }
            // The dialog is shown before the listener hears of the request.
            if (listener != null && !cancelled) {
                listener.onAppInfoManagerPreRequest();
            }
        }

        @Override
        protected void onCancelled() {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (listener != null && !cancelled) {
                listener.onAppInfoManagerRequestCancelled();
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // The flag is set before cancelling so that onCancelled and finish skip the listener.
            cancelled = true;
            LoadTask.this.cancel(true);
            dialog.dismiss();
        }
    }

    // constructors
    public AppInfoManager(Context context) {
        // Keeps the application context, so the manager does not hold on to an activity.
        this.context = context.getApplicationContext();
    }
    public AppInfoManager(Context context, String type) {
        this(context);
        this.type = type;
    }

    // helpers
    private int getVersionCode(PackageManager manager, String packageName) {
        int versionCode = 0;
        if (packageName != null && packageName.length() > 0) {
            try {
                PackageInfo packageInfo = manager.getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    versionCode = packageInfo.versionCode;
                }
            }catch (Exception e) {}
        }

        return versionCode;
    }
    private String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }
    /**
     * Reads until end of stream. If any read throws, it returns null and drops the partial data.
     */
    private byte[] readStream(InputStream in){
        byte[] data = null;
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] tempData = new byte[bufferSize];
            int length = 0;
            while((length = in.read(tempData)) != -1) {
                buffer.write(tempData, 0, length);
            }
            data = buffer.toByteArray();

        }catch (Exception e) {}
        return data;
    }
    /**
     * Builds a query such as
     * ?alt=json&dpi=480&sw=1080&sh=1920&package=<package>&lang=en&version=12. It adds &type= only
     * when a non-empty type was given. The values are appended without URL encoding.
     */
    private String buildRequestUrl() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        StringBuilder builder = new StringBuilder();
        builder.append(new String(apiUrl))
                .append("?alt=json")
                .append("&dpi=").append(metrics.densityDpi)
                .append("&sw=").append(metrics.widthPixels)
                .append("&sh=").append(metrics.heightPixels)
                .append("&package=").append(context.getPackageName())
                .append("&lang=").append(getLanguageCode())
                .append("&version=").append(getAppVersionCode());

        if (type != null && type.length() > 0) {
            builder.append("&type=").append(type);
        }

        return builder.toString();
    }
    private int getAppVersionCode() {
        return getVersionCode(context.getPackageManager(), context.getPackageName());
    }
    public String getHolyBibleMessage() {
        return bibleMessage;
    }

    // processing
    public ArrayList<AppInfo> load() {
        boolean succeeded = false;
        HttpURLConnection conn = null;
        InputStream in = null;
        byte[] data = null;

        try {
            URL url = new URL(buildRequestUrl());
            conn = (HttpURLConnection)url.openConnection();
            conn.connect();
            in = conn.getInputStream();
            data = readStream(in);
            in.close();
            conn.disconnect();
            // Set only after the whole body has been read, so a failure part-way leaves nothing to
            // parse.
            succeeded = true;
        } catch (Exception e) {
        } finally {
            // Runs on success too, which closes and disconnects again after the close and
            // disconnect in the try block.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ie) {}
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        ArrayList<AppInfo> list = null;
        // the response is only parsed when the whole request succeeded
        if (succeeded && data != null) {
            try {
                JSONObject obj = new JSONObject(new String(data));
                // When the "babaras" array is missing or empty, list stays null.
                JSONArray array = obj.optJSONArray("babaras");
                if (array != null) {
                    int count = array.length();
                    if (count > 0) {
                        PackageManager manager = context.getPackageManager();
                        list = new ArrayList<AppInfo>(count);
                        for (int i = 0; i < count; i++) {
                            JSONObject item = array.optJSONObject(i);
                            // Entries that are not objects are skipped, so the list may hold fewer
                            // items than the array.
                            if (item != null) {
                                AppInfo ai = new AppInfo();
                                ai.name = item.optString("name");
                                ai.packageName = item.optString("package");
                                ai.iconUrl = item.optString("icon_url");
                                ai.description = item.optString("desc");
                                ai.versionCode = item.optInt("version_code", 0);
                                ai.interstitialAdInterval = item.optInt("interstitial_ad_interval", -1);
                                // Callers can compare this with versionCode to tell a missing or
                                // outdated install from a current one.
                                ai.installedVersionCode = getVersionCode(manager, ai.packageName);
                                list.add(ai);
                            }
                        }
                    }
                }
                // The message is read whether or not any app entries were found. An unparsable
                // body skips both the list and the message.
                JSONObject message = obj.optJSONObject("message");
                if (message != null) {
                    bibleMessage = message.optString("bible");
                }
            }catch (Exception e) {
            }
        }

        return list;
    }

    public void loadAsync(AppInfoListener listener) {
        this.loadAsync(listener, null);
    }
    /**
     * The task is started and not returned, so only its dialog can cancel it. AsyncTask.execute is
     * meant to be called from the main thread.
     */
    public void loadAsync(AppInfoListener listener, Dialog dialog) {
        LoadTask task = new LoadTask(listener, dialog);
        task.execute();
    }
}
