/*
 * Stand-in for Google Play services' SettingsClient: the Play services host isn't here, so the
 * location settings are checked against the platform LocationManager: the provider each request
 * needs must be turned on, else the task fails with a ResolvableApiException whose resolution is
 * the system location settings screen.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SettingsClient {

    private final LocationManager locationManager;

    SettingsClient(Context context) {
        this.locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Succeeds when location is on and, for every request, the main provider its priority needs
     * (GPS for high accuracy, else the network provider; the first of them the device has) is
     * enabled. Fails with RESOLUTION_REQUIRED (resolvable by the user in the location settings)
     * when location or that provider is off, and with SETTINGS_CHANGE_UNAVAILABLE when the device
     * has none of the providers a request could use.
     */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        TaskCompletionSource<LocationSettingsResponse> source = new TaskCompletionSource<>();
        List<String> available = locationManager.getAllProviders();
        boolean locationOn = locationManager.isLocationEnabled();
        Set<String> usable = new LinkedHashSet<>();
        boolean resolvable = false;
        for (LocationRequest locationRequest : request.getLocationRequests()) {
            String main = null;
            for (String provider : FusedLocationProviderClient.providersFor(locationRequest.getPriority())) {
                if (available.contains(provider)) {
                    main = provider;
                    break;
                }
            }
            if (main == null) {
                source.setException(new ApiException(new Status(
                        LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE,
                        "no location provider for priority " + locationRequest.getPriority())));
                return source.getTask();
            }
            if (locationOn && locationManager.isProviderEnabled(main)) {
                usable.add(main);
            } else {
                resolvable = true;
            }
        }
        if (resolvable) {
            source.setException(new ResolvableApiException(
                    new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "location is turned off"),
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
        } else {
            source.setResult(new LocationSettingsResponse(usable));
        }
        return source.getTask();
    }
}
