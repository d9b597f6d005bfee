package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Status: a status code, 0 meaning success. It is a Result of its
 * own, as calls that answer nothing else (sign-out) deliver it.
 */
public final class Status implements Result {
	public static final int SUCCESS = 0;

	private final int statusCode;

	public Status(int statusCode) {
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public boolean isSuccess() {
		// The SDK counts negative codes as success too.
		return statusCode == SUCCESS;
	}

	@Override
	public Status getStatus() {
		return this;
	}
}
