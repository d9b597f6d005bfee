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
	private String adUnitId = null;
	private AdListener adListener = null;
	private AdRequest lastRequest = null;
	private int loadCount = 0;
	private boolean paused = false;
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
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public AdListener getAdListener() {
		return adListener;
	}

	/** Keeps the request; the listener set when the posted report runs gets onAdLoaded. */
	public void loadAd(AdRequest request) {
		lastRequest = request;
		loadCount++;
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
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void destroy() {
		destroyed = true;
	}

	/** Stand-in only: the request last given to loadAd, or null. */
	public AdRequest getLastRequest() {
		return lastRequest;
	}

	/** Stand-in only: how many times loadAd was called. */
	public int getLoadCount() {
		return loadCount;
	}

	/** Stand-in only: true between pause() and resume(). */
	public boolean isPaused() {
		return paused;
	}

	/** Stand-in only: true once destroy() was called. */
	public boolean isDestroyed() {
		return destroyed;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		final int height = adSize != null ? adSize.getHeightInPixels(getContext()) : 0;
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}
}
