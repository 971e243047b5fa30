/*
 * Stand-in for Google Maps' GoogleMap: the Maps SDK (Play services) and its map tiles aren't here,
 * so the map is a plain view; this records what the app does to it (camera moves, markers, the
 * my-location layer) and shows the camera and markers as text on that view.
 */
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    private final Context context;
    private final TextView view;
    private final List<MarkerOptions> markers = new ArrayList<>();
    private final List<CameraUpdate> cameraMoves = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private LatLng cameraTarget = new LatLng(0, 0);
    private float cameraZoom = 2f;
    private boolean myLocationEnabled;

    GoogleMap(Context context, TextView view) {
        this.context = context;
        this.view = view;
        render();
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
        render();
    }

    public void addMarker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("Position must be specified");
        }
        markers.add(options);
        render();
    }

    public void moveCamera(CameraUpdate update) {
        apply(update);
    }

    /** No tiles to animate over, so the camera moves at once. */
    public void animateCamera(CameraUpdate update) {
        apply(update);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Turns the my-location layer on or off; like the real map, needs a location permission. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
        render();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public List<MarkerOptions> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public List<CameraUpdate> getCameraMoves() {
        return Collections.unmodifiableList(cameraMoves);
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    public float getCameraZoom() {
        return cameraZoom;
    }

    private void apply(CameraUpdate update) {
        cameraMoves.add(update);
        if (update.target != null) {
            cameraTarget = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            cameraZoom = update.zoom;
        }
        render();
    }

    private void render() {
        if (view == null) {
            return;
        }
        StringBuilder text = new StringBuilder("Map centred at ")
                .append(String.format(java.util.Locale.US, "%.6f, %.6f", cameraTarget.latitude, cameraTarget.longitude))
                .append(", zoom ").append(cameraZoom);
        for (MarkerOptions marker : markers) {
            text.append("\nMarker: ");
            if (marker.getTitle() != null) {
                text.append(marker.getTitle()).append(" ");
            }
            text.append(String.format(java.util.Locale.US, "(%.6f, %.6f)",
                    marker.getPosition().latitude, marker.getPosition().longitude));
        }
        if (myLocationEnabled) {
            text.append("\nMy location shown");
        }
        view.setText(text);
    }
}
