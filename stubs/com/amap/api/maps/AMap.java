// Stand-in for the AMap maps SDK's map controller (no renderer): keeps camera, settings, listeners and overlays in memory.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;

/**
 * No map is drawn and no touch or load ever reaches this object, so the marker-click, map-click
 * and map-loaded listeners are only stored and never called, unlike the AMap SDK, which calls them
 * on taps and once the map has loaded.
 */
public final class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private final UiSettings uiSettings = new UiSettings();
    private final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayList<Object> overlays = new ArrayList<>();
    public boolean mapText = true;
    public float minZoom = 3f;
    public float maxZoom = 20f;
    public int mapType = MAP_TYPE_NORMAL;
    public OnMarkerClickListener markerClickListener;
    public OnMapClickListener mapClickListener;
    public OnMapLoadedListener mapLoadedListener;
    public OnCameraChangeListener cameraChangeListener;
    public CameraUpdate camera;
    public CancelableCallback pending;
    // The map's view: its size and density frame the projection.
    public final View view;

    AMap(View view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void showMapText(boolean show) {
        mapText = show;
    }

    public void setMinZoomLevel(float zoom) {
        minZoom = zoom;
    }

    public void setMaxZoomLevel(float zoom) {
        maxZoom = zoom;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    // Camera-change listeners hear each jump as a change and its finish.
    public void moveCamera(CameraUpdate update) {
        // Unlike the AMap SDK, which reports the resulting camera position as the move happens,
        // both listener calls come here at once, on the caller's thread, with a newly built
        // CameraPosition rather than one made from the update.
        camera = update;
        if (cameraChangeListener != null) {
            CameraPosition position = new CameraPosition();
            cameraChangeListener.onCameraChange(position);
            cameraChangeListener.onCameraChangeFinish(position);
        }
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 0L, null);
    }

    // The camera jumps at once; the callback hears onFinish after the duration on the main
    // thread, or onCancel if stopAnimation or another animation comes first.
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        stopAnimation();
        moveCamera(update);
        if (callback == null) {
            return;
        }
        pending = callback;
        handler.postDelayed(() -> {
            if (pending == callback) {
                pending = null;
                callback.onFinish();
            }
        }, durationMs);
    }

    public void stopAnimation() {
        CancelableCallback callback = pending;
        pending = null;
        if (callback != null) {
            callback.onCancel();
        }
    }

    public void clear() {
        for (Object overlay : overlays) {
            if (overlay instanceof Marker marker) {
                marker.remove();
            } else if (overlay instanceof Polyline polyline) {
                polyline.remove();
            } else {
                ((Circle) overlay).remove();
            }
        }
        overlays.clear();
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        overlays.add(polyline);
        return polyline;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        overlays.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        overlays.add(circle);
        return circle;
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(com.amap.api.maps.model.CameraPosition position);

        void onCameraChangeFinish(com.amap.api.maps.model.CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
