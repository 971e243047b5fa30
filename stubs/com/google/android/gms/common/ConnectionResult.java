/*
 * Stand-in for Google Play services' ConnectionResult codes: the Play services host isn't here;
 * the codes GoogleApiAvailability answers with.
 */
package com.google.android.gms.common;

public final class ConnectionResult {

    /** Play services can be used. */
    public static final int SUCCESS = 0;
    /** Play services is not on the device. */
    public static final int SERVICE_MISSING = 1;

    private ConnectionResult() {
    }
}
