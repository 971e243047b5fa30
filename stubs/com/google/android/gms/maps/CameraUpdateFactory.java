/*
 * Stand-in for Google Maps' CameraUpdateFactory: the Maps SDK (Play services) isn't here; builds
 * the camera changes the map stand-in applies.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /** Moves the camera's target to the point, keeping the zoom. */
    public static CameraUpdate newLatLng(LatLng latLng) {
        if (latLng == null) {
            throw new NullPointerException("latLng");
        }
        return new CameraUpdate(latLng, Float.NaN);
    }

    /** Sets the zoom level, keeping the target. */
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }
}
