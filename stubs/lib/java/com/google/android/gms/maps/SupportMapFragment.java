package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Stand-in for Play services maps' SupportMapFragment (no map tiles): a plain view that draws the
 * markers of its GoogleMap around the camera target; getMapAsync hands that map over.
 */
public class SupportMapFragment extends Fragment {

    private MapCanvas mCanvas;
    private final GoogleMap mMap = new GoogleMap(new Runnable() {
        @Override
        public void run() {
            if (mCanvas != null) {
                mCanvas.invalidate();
            }
        }
    });

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCanvas = new MapCanvas(inflater.getContext(), mMap);
        return mCanvas;
    }

    @Override
    public void onDestroyView() {
        mCanvas = null;
        super.onDestroyView();
    }

    /** The map is handed over on the main thread after this call returns, as the real one does. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mMap);
            }
        });
    }

    /**
     * Draws markers in Web Mercator around the camera target (256 dp world width at zoom 0).
     */
    private static class MapCanvas extends View {

        private final GoogleMap mMap;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final SparseArray<Bitmap> mIcons = new SparseArray<>();
        private final float mDensity;

        MapCanvas(Context context, GoogleMap map) {
            super(context);
            mMap = map;
            mDensity = getResources().getDisplayMetrics().density;
            setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
        }

        private double worldX(LatLng p, double size) {
            return (p.longitude + 180.0) / 360.0 * size;
        }

        private double worldY(LatLng p, double size) {
            double lat = Math.toRadians(p.latitude);
            return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * size;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            double size = 256 * mDensity * Math.pow(2, mMap.mZoom);
            double cx = worldX(mMap.mTarget, size);
            double cy = worldY(mMap.mTarget, size);
            // Markers are drawn in the order they were added, and z-index, draggable and title are
            // ignored. The library stacks overlapping markers by z-index, and it draws its default
            // pin where this stub draws a red dot.
            for (MarkerOptions marker : mMap.mMarkers) {
                LatLng p = marker.getPosition();
                if (p == null) {
                    continue;
                }
                // Positions are not wrapped across the antimeridian, so the world is drawn once.
                // The library repeats it sideways.
                float x = (float) (getWidth() / 2.0 + worldX(p, size) - cx);
                float y = (float) (getHeight() / 2.0 + worldY(p, size) - cy);
                Bitmap icon = null;
                if (marker.getIcon() != null) {
                    int id = marker.getIcon().getResourceId();
                    icon = mIcons.get(id);
                    if (icon == null) {
                        icon = BitmapFactory.decodeResource(getResources(), id);
                        mIcons.put(id, icon);
                    }
                }
                if (icon != null) {
                    canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight(), mPaint);
                } else {
                    mPaint.setColor(Color.RED);
                    canvas.drawCircle(x, y, 6 * mDensity, mPaint);
                }
            }
        }
    }
}
