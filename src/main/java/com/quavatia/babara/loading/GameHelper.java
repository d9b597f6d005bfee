package com.quavatia.babara.loading;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Keeps one activity's Play Games sign-in: builds the GoogleApiClient for the games API, connects
 * on start unless the player signed out, and reports each sign-in's success or failure to its
 * listener. The activity forwards onStart, onStop and onActivityResult to it.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {
	/** Client flag asking for the games API; it is the flag GameActivity passes by default. */
	public static final int CLIENT_GAMES = 0x01;

	/** The player's sign-out is kept here, so a new activity does not sign in again on its own. */
	private static final String prefsName = "babaralib_game_helper";
	/**
	 * Only true is ever stored by a sign-out; a missing key reads as false, so a first start does
	 * connect.
	 */
	private static final String keySignedOut = "signed_out";

	public interface SignInListener {
		void onSignInFailed();
		void onSignInSucceeded();
	}

	private Activity activity = null;
	private final int clientFlags;
	private GoogleApiClient apiClient = null;
	private SignInListener listener = null;

	public GameHelper(Activity activity, int clientFlags) {
		this.activity = activity;
		this.clientFlags = clientFlags;
	}

	/**
	 * Builds the client and sets the listener told about every sign-in. Calling it again only
	 * replaces the listener.
	 */
	public void setup(SignInListener listener) {
		this.listener = listener;
		if (apiClient != null) {
			return;
		}
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this);
		if ((clientFlags & CLIENT_GAMES) != 0) {
			builder.addApi(Games.API);
		}
		apiClient = builder.build();
	}

	public GoogleApiClient getApiClient() {
		return apiClient;
	}

	public boolean isSignedIn() {
		return apiClient != null && apiClient.isConnected();
	}

	/**
	 * Signs in because the player asked: forgets an earlier sign-out and connects. When already
	 * signed in, the listener is told so at once.
	 */
	public void beginUserInitiatedSignIn() {
		if (apiClient == null) {
			return;
		}
		// The sign-out mark is cleared before connecting, so later starts connect again on their
		// own.
		setSignedOut(false);
		// A connection already under way reports when it ends.
		if (apiClient.isConnected()) {
			notifyListener(true);
		} else if (!apiClient.isConnecting()) {
			apiClient.connect();
		}
	}

	/** Signs the player out and disconnects; later starts stay signed out until the player asks. */
	public void signOut() {
		// This is stored before the null check, so the sign-out is remembered even when setup
		// never ran.
		setSignedOut(true);
		if (apiClient == null) {
			return;
		}
		if (apiClient.isConnected()) {
			// Games.signOut is called only on a connected client. The client is disconnected
			// either way, even mid-connect.
			Games.signOut(apiClient);
		}
		apiClient.disconnect();
	}

	/** The activity forwards its results here; no screen that the helper starts answers there. */
	public void onActivityResult(int request, int response, Intent data) {
	}

	public void onStart(Activity activity) {
		// Preferences are read through the latest started activity.
		this.activity = activity;
		// An earlier sign-out keeps each start from connecting until beginUserInitiatedSignIn
		// clears it.
		if (apiClient == null || isSignedOut()) {
			return;
		}
		if (!apiClient.isConnected() && !apiClient.isConnecting()) {
			apiClient.connect();
		}
	}

	public void onStop() {
		// A connection still under way is dropped too; the next onStart connects again unless
		// signed out.
		if (apiClient != null && (apiClient.isConnected() || apiClient.isConnecting())) {
			apiClient.disconnect();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		notifyListener(true);
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// A suspension reconnects at once without telling the listener; it hears again on the next
		// onConnected.
		apiClient.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// The result is not acted on here: every failure, whatever its kind, reaches the listener
		// as onSignInFailed.
		notifyListener(false);
	}

	/**
	 * Before setup there is no listener, and outcomes are dropped.
	 */
	private void notifyListener(boolean succeeded) {
		if (listener == null) {
			return;
		}
		if (succeeded) {
			listener.onSignInSucceeded();
		} else {
			listener.onSignInFailed();
		}
	}

	private SharedPreferences getPreferences() {
		return activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	private boolean isSignedOut() {
		return getPreferences().getBoolean(keySignedOut, false);
	}

	private void setSignedOut(boolean signedOut) {
		// apply() writes to disk later, but the in-memory value is read back at once by
		// isSignedOut.
		getPreferences().edit().putBoolean(keySignedOut, signedOut).apply();
	}
}
