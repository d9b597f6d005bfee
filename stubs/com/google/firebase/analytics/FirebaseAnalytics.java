package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Firebase Analytics: nothing is sent. One instance per application keeps the events
 * it is given, in order.
 */
public final class FirebaseAnalytics {
	/** Stand-in only: one logged event, its name and its parameters (null when none). */
	public static final class Event {
		public final String name;
		public final Bundle params;

		Event(String name, Bundle params) {
			this.name = name;
			this.params = params;
		}
	}

	private static FirebaseAnalytics instance = null;

	private final Context application;
	private final List<Event> events = new ArrayList<Event>();

	private FirebaseAnalytics(Context application) {
		this.application = application;
	}

	/** The same instance for every call within one application. */
	public static synchronized FirebaseAnalytics getInstance(Context context) {
		final Context application = context.getApplicationContext();
		if (instance == null || instance.application != application) {
			instance = new FirebaseAnalytics(application);
		}
		return instance;
	}

	public void logEvent(String name, Bundle params) {
		synchronized (events) {
			events.add(new Event(name, params));
		}
	}

	/** Stand-in only: the events logged so far, oldest first. */
	public List<Event> getLoggedEvents() {
		synchronized (events) {
			return Collections.unmodifiableList(new ArrayList<Event>(events));
		}
	}
}
