package pl.charmas.android.reactivelocation2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import io.reactivex.Observable;

/**
 * Stand-in for android-reactive-location2's ReactiveLocationProvider (no Play services): the last
 * known location is the newest fix Android's LocationManager holds from its enabled providers.
 */
public class ReactiveLocationProvider {

    private final Context mContext;

    public ReactiveLocationProvider(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Emits the newest last known fix and completes; completes empty when there is none. The
     * caller holds a location permission.
     */
    @SuppressLint("MissingPermission")
    public Observable<Location> getLastKnownLocation() {
        return Observable.create(emitter -> {
            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            if (lm != null) {
                for (String provider : lm.getProviders(true)) {
                    Location location = lm.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                }
            }
            if (best != null) {
                emitter.onNext(best);
            }
            emitter.onComplete();
        });
    }
}
