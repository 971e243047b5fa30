/*
 * Stand-in for Firebase Performance Monitoring's Trace: Google's performance servers aren't here,
 * so a trace only times its span and writes the duration to the log.
 */
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

/** A named, timed span of app work: start() ... stop(). Made by FirebasePerformance.newTrace. */
public class Trace {

    private static final String TAG = "FirebasePerformance";

    private final String name;
    private long startedAt = -1;
    private long stoppedAt = -1;

    public Trace(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Starts timing; a trace starts once. */
    public void start() {
        if (startedAt >= 0) {
            Log.w(TAG, "Trace '" + name + "' has already started");
            return;
        }
        startedAt = SystemClock.elapsedRealtime();
    }

    /** Stops timing and logs the duration; ignored for a trace not started or already stopped. */
    public void stop() {
        if (startedAt < 0) {
            Log.w(TAG, "Trace '" + name + "' has not been started so unable to stop");
            return;
        }
        if (stoppedAt >= 0) {
            Log.w(TAG, "Trace '" + name + "' has already stopped");
            return;
        }
        stoppedAt = SystemClock.elapsedRealtime();
        Log.i(TAG, "Trace '" + name + "': " + (stoppedAt - startedAt) + " ms");
    }
}
