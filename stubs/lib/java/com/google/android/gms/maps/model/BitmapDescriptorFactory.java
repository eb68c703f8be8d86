package com.google.android.gms.maps.model;

/**
 * Stand-in for Play services maps' BitmapDescriptorFactory: marker images from resources.
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
