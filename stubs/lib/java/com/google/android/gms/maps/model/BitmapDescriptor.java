package com.google.android.gms.maps.model;

/**
 * Stand-in for Play services maps' BitmapDescriptor: the drawable resource a marker is drawn with.
 */
public final class BitmapDescriptor {

    final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }

    public int getResourceId() {
        return mResourceId;
    }
}
