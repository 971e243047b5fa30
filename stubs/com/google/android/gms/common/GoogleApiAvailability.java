/*
 * Stand-in for Google Play services' GoogleApiAvailability: the Play services host isn't here;
 * the Play services APIs the app uses (location, maps, tasks, SMS retriever, account picker) are
 * the in-process stand-ins beside this file, so they are always there to use.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    private GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** SUCCESS: the stand-in services ship inside the app, so nothing can be missing or outdated. */
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /**
     * Whether the user could fix the given error (by installing or updating Play services); the
     * stand-ins can't be installed or updated apart from the app, so no error is.
     */
    public boolean isUserResolvableError(int errorCode) {
        return false;
    }
}
