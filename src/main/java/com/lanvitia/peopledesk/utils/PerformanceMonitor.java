package com.lanvitia.peopledesk.utils;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

/**
 * Times screens' requests with performance traces (which only time and log). newEvent starts the
 * one current trace, stopEvent() ends it; trackTrace hands out a separate trace for the caller to
 * end with stopEvent(trace).
 */
public class PerformanceMonitor {

    private static Trace currentTrace;

    /** Starts timing the named event, ending any event still running. */
    public static void newEvent(String name) {
        stopEvent();
        currentTrace = FirebasePerformance.startTrace(name);
    }

    /** Ends the event started by newEvent; nothing happens when none is running. */
    public static void stopEvent() {
        if (currentTrace != null) {
            currentTrace.stop();
            currentTrace = null;
        }
    }

    /** Starts and returns a trace of its own. */
    public static Trace trackTrace(String name) {
        return FirebasePerformance.startTrace(name);
    }

    /** Ends a trace from trackTrace; null is ignored. */
    public static void stopEvent(Trace trace) {
        if (trace != null) {
            trace.stop();
        }
    }
}
