/*
 * Stand-in for Google Play services' LocationCallback: the Play services host isn't here; the
 * fused-location stand-in calls it with the fixes the platform LocationManager delivers.
 */
package com.google.android.gms.location;

/** Receives location fixes requested through FusedLocationProviderClient. */
public abstract class LocationCallback {

    public void onLocationResult(LocationResult locationResult) {
    }
}
