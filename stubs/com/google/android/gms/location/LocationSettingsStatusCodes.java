/*
 * Stand-in for Google Play services' LocationSettingsStatusCodes: the Play services host isn't
 * here; the settings-client stand-in fails with these codes.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class LocationSettingsStatusCodes extends CommonStatusCodes {

    /** The device has no location provider that could meet the request; nothing to resolve. */
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    private LocationSettingsStatusCodes() {
    }
}
