/*
 * Stand-in for Google Maps' MarkerOptions: the Maps SDK (Play services) isn't here; the map
 * stand-in records the markers added with these options.
 */
package com.google.android.gms.maps.model;

/** Where a marker goes and the title it shows. */
public final class MarkerOptions {

    private LatLng position;
    private String title;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "Marker{" + title + " at " + position + "}";
    }
}
