/*
 * Stand-in for Google Play services' FusedLocationProviderClient: the Play services host (which
 * fuses GPS, network and sensor data) isn't here, so this hands the request on to the platform
 * android.location.LocationManager: the newest last-known fix first, then the providers' updates.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {

    /** Subscriptions of this process, by callback (a callback may be re-requested from any client). */
    private static final Map<LocationCallback, Subscription> SUBSCRIPTIONS = new HashMap<>();

    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        this.locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    /** The platform providers a request of this priority listens to, in order of preference. */
    static List<String> providersFor(int priority) {
        List<String> providers = new ArrayList<>();
        if (priority == LocationRequest.PRIORITY_HIGH_ACCURACY) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        return providers;
    }

    /**
     * Subscribes the callback to the platform providers the request's priority needs (those that
     * exist on the device), replacing an earlier subscription of the same callback. Fixes reach
     * the callback on the looper given (the main looper when null), no closer together than the
     * request's fastest interval. The newest last-known fix, if any, is handed on first.
     * Fails the task with the SecurityException when the app lacks location permission.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        Looper target = looper != null ? looper : Looper.getMainLooper();
        synchronized (SUBSCRIPTIONS) {
            Subscription old = SUBSCRIPTIONS.remove(callback);
            if (old != null) {
                old.cancel();
            }
            Subscription subscription = new Subscription(request, callback, target);
            try {
                subscription.start();
            } catch (SecurityException e) {
                subscription.cancel();
                source.setException(e);
                return source.getTask();
            }
            SUBSCRIPTIONS.put(callback, subscription);
        }
        source.setResult(null);
        return source.getTask();
    }

    /** Ends the callback's subscription; succeeds whether or not it was subscribed. */
    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        synchronized (SUBSCRIPTIONS) {
            Subscription old = SUBSCRIPTIONS.remove(callback);
            if (old != null) {
                old.cancel();
            }
        }
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    private final class Subscription implements LocationListener {
        private final LocationRequest request;
        private final LocationCallback callback;
        private final Handler handler;
        private final Looper looper;
        private boolean cancelled;
        private long lastDeliveredAt = -1;
        private Location lastDelivered;

        Subscription(LocationRequest request, LocationCallback callback, Looper looper) {
            this.request = request;
            this.callback = callback;
            this.looper = looper;
            this.handler = new Handler(looper);
        }

        void start() {
            List<String> available = locationManager.getAllProviders();
            Location newest = null;
            for (String provider : providersFor(request.getPriority())) {
                if (!available.contains(provider)) {
                    continue;
                }
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
                locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, this, looper);
            }
            if (newest != null) {
                final Location first = newest;
                handler.post(() -> onLocationChanged(first));
            }
        }

        void cancel() {
            cancelled = true;
            handler.removeCallbacksAndMessages(null);
            locationManager.removeUpdates(this);
        }

        @Override
        public void onLocationChanged(Location location) {
            if (cancelled || location == null) {
                return;
            }
            // The same fix (e.g. the last-known one followed by its own update) is passed once.
            if (lastDelivered != null && lastDelivered.getTime() == location.getTime()
                    && lastDelivered.getProvider() != null
                    && lastDelivered.getProvider().equals(location.getProvider())) {
                return;
            }
            long now = SystemClock.elapsedRealtime();
            if (lastDeliveredAt >= 0 && now - lastDeliveredAt < request.getFastestInterval()) {
                return;
            }
            lastDeliveredAt = now;
            lastDelivered = location;
            callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }
}
