/*
 * Stand-in for Google Maps' OnMapReadyCallback: the Maps SDK (Play services) isn't here; the
 * SupportMapFragment stand-in calls it with its GoogleMap.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
