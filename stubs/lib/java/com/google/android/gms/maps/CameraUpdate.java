package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Play services maps' CameraUpdate: a new target and/or zoom for the camera.
 */
public final class CameraUpdate {

    // null 表示保持当前中心
    final LatLng mTarget;
    // NaN 表示按 mZoomBy 改变
    final float mZoom;
    final float mZoomBy;

    CameraUpdate(LatLng target, float zoom, float zoomBy) {
        mTarget = target;
        mZoom = zoom;
        mZoomBy = zoomBy;
    }
}
