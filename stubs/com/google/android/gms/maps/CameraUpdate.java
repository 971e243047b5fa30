/*
 * Stand-in for Google Maps' CameraUpdate: the Maps SDK (Play services) isn't here; a camera change
 * the map stand-in applies to its recorded camera position.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A change of the camera: a new target, a new zoom level, or both. Made by CameraUpdateFactory. */
public final class CameraUpdate {

    /** The new target, or null to keep the current one. */
    final LatLng target;
    /** The new zoom level, or NaN to keep the current one. */
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "CameraUpdate{target=" + target + ", zoom=" + zoom + "}";
    }
}
