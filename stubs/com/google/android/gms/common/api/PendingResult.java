package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Play services' PendingResult: the stand-in services answer at once, so the
 * result is already here. await() returns it without blocking (any thread, no looper needed);
 * setResultCallback posts it to the callback on the main looper, as the real service does.
 */
public class PendingResult<R extends Result> {
	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	/**
	 * The SDK throws when awaited on the main thread; this does not.
	 */
	public R await() {
		return result;
	}

	public void setResultCallback(final ResultCallback<? super R> callback) {
		final Looper mainLooper = Looper.getMainLooper();
		if (mainLooper == null) {
			callback.onResult(result);
			return;
		}
		new Handler(mainLooper).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(result);
			}
		});
	}
}
