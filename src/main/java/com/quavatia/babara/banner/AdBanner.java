/*
 * Places one smart-banner ad view in either a top or a bottom container of an activity and moves
 * it between them on request. The constructor finds both containers and hides them. It builds and
 * starts loading the ad only when an ad unit id is given, then reports the banner height to
 * ScreenInfo. showTop, showBottom and hide record the placement in currentType on the calling
 * thread and post the view changes to the UI thread. pause, resume, setAdListener and destroy
 * forward to the ad view when one exists.
 */
package com.quavatia.babara.banner;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quavatia.babara.BaseApplication;
import com.quavatia.babara.device.DeviceUtils;
import com.quavatia.babara.device.ScreenInfo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.cocos2d.nodes.CCDirector;

public class AdBanner {
    /**
     * Fallback height in dp, used by getAdHeight when there is no ad view or its size gives no
     * positive pixel height.
     */
    private final int defaultHeightDp = 54;
    private AdView adView = null;
    private Activity activity = null;
    private ViewGroup topContainer = null;
    private ViewGroup bottomContainer = null;
    private LinearLayout.LayoutParams adLayoutParams = null;
    /**
     * Placement last requested: 0 before any request, 1 top, 2 bottom, 3 hidden. The show methods
     * compare against it to skip a repeated request.
     */
    private int currentType = 0;

    // constructors
    public AdBanner(Activity activity, byte[] adId,
                    int topContainerId, int bottomContainerId) {
        this.activity = activity;
        // Both containers start hidden until a show method runs. The ids must exist in the
        // activity's current layout, or setVisibility fails on a null result.
        topContainer = activity.findViewById(topContainerId);
        topContainer.setVisibility(ViewGroup.GONE);
        bottomContainer = activity.findViewById(bottomContainerId);
        bottomContainer.setVisibility(ViewGroup.GONE);

        // With a null or empty id no ad view is built, and every later method skips its ad work
        // because adView stays null.
        if (adId != null && adId.length > 0) {
            adView = new AdView(activity);
            adView.setAdSize(AdSize.SMART_BANNER);
            // The id bytes are turned into text with the platform default charset.
            adView.setAdUnitId(new String(adId));

            // Debug builds mark test devices in the request, including this device by the
            // upper-cased MD5 hash of its ANDROID_ID.
            if (BaseApplication.debugBuild) {
                String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                adView.loadAd(new AdRequest.
                        Builder().
                        addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").
                        addTestDevice(DeviceUtils.toMD5(androidId).toUpperCase()).
                        build());
            } else {
                adView.loadAd(new AdRequest.Builder().build());
            }
            // Full width, content height; attachAdTo uses these when adding the ad to a container.
            adLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                            ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Runs after the ad view is set up, so the reported height comes from the smart banner
        // size when there is one, and from the 54 dp default otherwise.
        ScreenInfo.updateSize(getAdHeight(activity));
    }

    // get activity
    private Activity resolveActivity() {
        // After destroy has cleared the field, the activity is taken from the cocos2d director
        // instead, so show and hide can still post their view changes.
        if (activity == null){
            activity = CCDirector.sharedDirector().getActivity();
        }
        return activity;
    }

    // operations
    private void removeAdFrom(ViewGroup container) {
        if (adView != null && container != null) {
            if (container.getVisibility() == ViewGroup.VISIBLE) {
                container.setVisibility(ViewGroup.GONE);
            }
            // attachAdTo adds the ad only to an empty container, so a container with children here
            // is taken to hold the ad.
            if (container.getChildCount() > 0) {
                container.removeView(adView);
            }
        }
    }
    private void attachAdTo(ViewGroup container) {
        if (adView != null && container != null) {
            if (container.getVisibility() != ViewGroup.VISIBLE) {
                container.setVisibility(ViewGroup.VISIBLE);
            }
            // Adding only to an empty container keeps the ad from being added twice. The callers
            // remove it from the other container first, because a view can have only one parent.
            if (container.getChildCount() == 0) {
                container.addView(adView, adLayoutParams);
            }
        }
    }

    // about view
    public void destroy() {
        if (adView != null) {
            // The field is cleared, so pause, resume and the placement methods skip ad work from
            // now on.
            adView.destroy();
            adView = null;
        }

        activity = null;
    }

    /**
     * Uses the ad size's pixel height for this context when it is positive. Otherwise it converts
     * the 54 dp default with ScreenInfo.dipToPixel.
     */
    public int getAdHeight(Context context) {
        int heightPx;
        if (adView != null) {
            final AdSize adSize = adView.getAdSize();
            if (adSize != null) {
                heightPx = adSize.getHeightInPixels(context);
                if (heightPx > 0) {
                    return heightPx;
                }
            }
        }
        heightPx = ScreenInfo.dipToPixel(defaultHeightDp);
        return heightPx;
    }

    public int getCurrentType() {
        return currentType;
    }

    // hide banner
    public void hide() {
        // hide has no early return for a repeat call. The ad stays attached, and only container
        // visibility changes. A later showTop runs because 3 differs from 1, and it makes the top
        // container visible again without re-adding the ad.
        this.currentType = 3;
        Activity activity = resolveActivity();
        if (activity == null) return;
        // View changes must happen on the UI thread, so they are posted there. The caller returns
        // before they take effect, while currentType is already updated.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (topContainer.getVisibility() == LinearLayout.VISIBLE) {
                    topContainer.setVisibility(LinearLayout.GONE);
                }
                if (bottomContainer.getVisibility() == LinearLayout.VISIBLE) {
                    bottomContainer.setVisibility(LinearLayout.GONE);
                }
            }
        });
    }

    // pause
    public void pause() {
        if (adView != null) {
            adView.pause();
        }
    }

    // resume
    public void resume() {
        if (adView != null) {
            adView.resume();
        }
    }

    // set listener
    public void setAdListener(AdListener listener) {
        if (adView != null) {
            adView.setAdListener(listener);
        }
    }

    // show banner
    public void showBottom() {
        // A repeated call while the placement is already bottom posts nothing.
        if (this.currentType != 2) {
            this.currentType = 2;
            Activity activity = resolveActivity();
            if (activity == null) return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Detaching first frees the ad view from its old parent before it is added to
                    // the bottom container.
                    removeAdFrom(topContainer);
                    attachAdTo(bottomContainer);
                }
            });
        }
    }
    /**
     * Mirror of showBottom: it moves the ad from the bottom container to the top one, and skips
     * the work when the placement is already top.
     */
    public void showTop() {
        if (this.currentType != 1) {
            this.currentType = 1;
            Activity activity = resolveActivity();
            if (activity == null) return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    removeAdFrom(bottomContainer);
                    attachAdTo(topContainer);
                }
            });
        }
    }
}
