package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play services maps' GoogleMap: keeps its markers and camera (target, zoom) and
 * redraws the plain map view of SupportMapFragment when they change.
 */
public final class GoogleMap {

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    final List<MarkerOptions> mMarkers = new ArrayList<>();
    LatLng mTarget = new LatLng(0, 0);
    float mZoom = MIN_ZOOM;
    private boolean mMyLocationEnabled;
    private final UiSettings mUiSettings = new UiSettings();
    private final Runnable mRedraw;

    GoogleMap(Runnable redraw) {
        mRedraw = redraw;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.mTarget != null) {
            mTarget = update.mTarget;
        }
        float zoom = Float.isNaN(update.mZoom) ? mZoom + update.mZoomBy : update.mZoom;
        mZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        mRedraw.run();
    }

    /** Moves at once: the stand-in does not animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        mMarkers.add(options);
        mRedraw.run();
        return new Marker(options);
    }

    public void clear() {
        mMarkers.clear();
        mRedraw.run();
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }
}
