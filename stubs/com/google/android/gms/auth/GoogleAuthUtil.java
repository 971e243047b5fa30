/*
 * Stand-in for Google Play services' GoogleAuthUtil: the Play services host isn't here; only the
 * Google account type the app passes to the account picker.
 */
package com.google.android.gms.auth;

public final class GoogleAuthUtil {

    /** The Android account type of Google accounts. */
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private GoogleAuthUtil() {
    }
}
