package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult: why a connection failed. The stand-in
 * GoogleApiClient never fails, so it never makes one.
 */
public class ConnectionResult {
}
