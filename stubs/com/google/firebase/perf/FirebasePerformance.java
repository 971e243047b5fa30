/*
 * Stand-in for Firebase Performance Monitoring's entry point (FirebasePerformance): Google's
 * performance servers aren't here; hands out traces that only time and log.
 */
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {

    private static FirebasePerformance instance;

    private FirebasePerformance() {
    }

    public static synchronized FirebasePerformance getInstance() {
        if (instance == null) {
            instance = new FirebasePerformance();
        }
        return instance;
    }

    /** A new, not yet started trace. */
    public Trace newTrace(String traceName) {
        return new Trace(traceName);
    }

    /** A new trace, already started. */
    public static Trace startTrace(String traceName) {
        Trace trace = new Trace(traceName);
        trace.start();
        return trace;
    }
}
