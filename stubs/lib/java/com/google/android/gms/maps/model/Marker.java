package com.google.android.gms.maps.model;

/**
 * Stand-in for Play services maps' Marker: a marker on the map, made from its MarkerOptions.
 */
public final class Marker {

    private final MarkerOptions mOptions;

    public Marker(MarkerOptions options) {
        mOptions = options;
    }

    public LatLng getPosition() {
        return mOptions.getPosition();
    }

    public String getTitle() {
        return mOptions.getTitle();
    }
}
