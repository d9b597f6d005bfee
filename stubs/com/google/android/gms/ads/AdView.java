package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads SDK's AdView: nothing is fetched or drawn. It is an empty View
 * as high as its ad size's banner, and loadAd reports onAdLoaded to the listener, posted to the
 * main looper as the SDK would.
 */
public class AdView extends View {
	private AdSize adSize = null;
	private AdListener adListener = null;
	private boolean destroyed = false;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
		requestLayout();
	}

	public AdSize getAdSize() {
		return adSize;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	/** The listener set when the posted report runs gets onAdLoaded. */
	public void loadAd(AdRequest request) {
		// This loads with no ad size or ad unit id set, where the SDK throws
		// IllegalStateException.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && adListener != null) {
					adListener.onAdLoaded();
				}
			}
		});
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
		destroyed = true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		final int height = adSize != null ? adSize.getHeightInPixels(getContext()) : 0;
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}
}
