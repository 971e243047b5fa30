/*
 * Stand-in for Firebase Crashlytics: Google's crash-report servers aren't here, so what the app
 * hands to it is written to the log only.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics instance;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    /** Names the user later crash reports would carry; logged. */
    public void setUserId(String identifier) {
        Log.i(TAG, "user id: " + identifier);
    }
}
