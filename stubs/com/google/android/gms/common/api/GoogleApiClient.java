package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' GoogleApiClient: no service is reached. connect() always
 * succeeds: the client is connecting until a report posted to the main looper runs a sign-in's
 * time later, which makes it connected and calls onConnected(null) on every connection callback.
 * disconnect() drops a report not yet run. It never fails, so failure listeners are not kept.
 */
public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		/**
		 * Never called here, as this stub's connection is never suspended.
		 */
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	private static final int stateDisconnected = 0;
	private static final int stateConnecting = 1;
	private static final int stateConnected = 2;
	/** A sign-in takes the service a moment (the real one may show its sign-in screen). */
	private static final long signInMillis = 1500;

	private final Context context;
	private final List<ConnectionCallbacks> connectionCallbacks;
	private volatile int state = stateDisconnected;
	/** Counts connect() calls, so a report left over from an earlier connect() does nothing. */
	private int connectAttempt = 0;

	private GoogleApiClient(Builder builder) {
		context = builder.context;
		connectionCallbacks = new ArrayList<ConnectionCallbacks>(builder.connectionCallbacks);
	}

	public void connect() {
		if (state != stateDisconnected) {
			return;
		}
		state = stateConnecting;
		final int attempt = ++connectAttempt;
		new Handler(context.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (state != stateConnecting || attempt != connectAttempt) {
					return;
				}
				state = stateConnected;
				for (ConnectionCallbacks callbacks : new ArrayList<ConnectionCallbacks>(connectionCallbacks)) {
					callbacks.onConnected(null);
				}
			}
		}, signInMillis);
	}

	public void disconnect() {
		state = stateDisconnected;
	}

	public boolean isConnected() {
		return state == stateConnected;
	}

	public boolean isConnecting() {
		return state == stateConnecting;
	}

	public static final class Builder {
		private final Context context;
		private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addApi(Api api) {
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			connectionCallbacks.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			return this;
		}

		public GoogleApiClient build() {
			// This builds with no addApi call, which the SDK rejects.
			return new GoogleApiClient(this);
		}
	}
}
