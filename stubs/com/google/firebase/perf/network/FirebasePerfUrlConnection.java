/*
 * Stand-in for Firebase Performance Monitoring's FirebasePerfUrlConnection: Google's performance
 * servers aren't here, so instrumenting a connection only logs its URL and hands the connection
 * back unchanged.
 */
package com.google.firebase.perf.network;

import android.util.Log;

import java.net.URLConnection;

public class FirebasePerfUrlConnection {

    private static final String TAG = "FirebasePerformance";

    private FirebasePerfUrlConnection() {
    }

    /** Returns the given connection itself (the caller casts it back to its type). */
    public static Object instrument(Object connection) {
        if (connection instanceof URLConnection) {
            Log.i(TAG, "network request: " + ((URLConnection) connection).getURL());
        }
        return connection;
    }
}
