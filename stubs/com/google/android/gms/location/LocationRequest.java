/*
 * Stand-in for Google Play services' LocationRequest: the Play services host isn't here; the
 * fused-location stand-in reads these settings to subscribe to the platform LocationManager.
 */
package com.google.android.gms.location;

/** How often and how precisely location fixes are wanted. */
public class LocationRequest {

    /** Most precise fixes: GPS as well as network. */
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    /** City-block precision: network fixes. */
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private long interval = 60 * 60 * 1000L;
    private long fastestInterval = interval / 6;
    private boolean fastestIntervalSet;
    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;

    public LocationRequest() {
    }

    /** The wanted time between fixes, in ms. */
    public LocationRequest setInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("interval < 0: " + millis);
        }
        interval = millis;
        if (!fastestIntervalSet) {
            fastestInterval = millis / 6;
        }
        return this;
    }

    /** The shortest time between two fixes handed to the callback, in ms. */
    public LocationRequest setFastestInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("fastest interval < 0: " + millis);
        }
        fastestInterval = millis;
        fastestIntervalSet = true;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        if (priority != PRIORITY_HIGH_ACCURACY && priority != PRIORITY_BALANCED_POWER_ACCURACY) {
            throw new IllegalArgumentException("unsupported priority: " + priority);
        }
        this.priority = priority;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }

    public int getPriority() {
        return priority;
    }
}
