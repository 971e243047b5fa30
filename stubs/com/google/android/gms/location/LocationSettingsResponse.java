/*
 * Stand-in for Google Play services' LocationSettingsResponse: the Play services host isn't here;
 * the settings-client stand-in succeeds with one of these when the platform LocationManager has
 * the providers the request needs turned on.
 */
package com.google.android.gms.location;

import java.util.Collections;
import java.util.Set;

/** The successful answer of SettingsClient.checkLocationSettings. */
public class LocationSettingsResponse {

    private final Set<String> usableProviders;

    LocationSettingsResponse(Set<String> usableProviders) {
        this.usableProviders = Collections.unmodifiableSet(usableProviders);
    }

    /** The platform providers (gps, network) found turned on for the request. */
    public Set<String> getUsableProviders() {
        return usableProviders;
    }
}
