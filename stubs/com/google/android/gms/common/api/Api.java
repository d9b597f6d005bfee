package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api: a named token a GoogleApiClient is built for; the stand-in
 * services do not depend on it.
 */
public final class Api {
	private final String name;

	public Api(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
