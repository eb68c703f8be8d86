package com.google.android.gms.maps;

/**
 * Stand-in for Play services maps' UiSettings: the map's own controls.
 */
public final class UiSettings {

    private boolean mMyLocationButtonEnabled = true;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButtonEnabled = enabled;
    }
}
