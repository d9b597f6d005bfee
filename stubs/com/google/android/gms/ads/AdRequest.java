package com.google.android.gms.ads;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the Google Mobile Ads SDK's AdRequest: holds the test device ids it was built with;
 * nothing is sent anywhere.
 */
public class AdRequest {
	private final Set<String> testDevices;

	private AdRequest(Set<String> testDevices) {
		this.testDevices = Collections.unmodifiableSet(new LinkedHashSet<String>(testDevices));
	}

	/** Stand-in only: the ids given to addTestDevice, in order. */
	public Set<String> getTestDevices() {
		return testDevices;
	}

	public static class Builder {
		private final Set<String> testDevices = new LinkedHashSet<String>();

		public Builder addTestDevice(String deviceId) {
			testDevices.add(deviceId);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(testDevices);
		}
	}
}
