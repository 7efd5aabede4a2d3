/*
 * Stand-in for Google Maps' GoogleMap (a renderer, not served by any registry reached here): draws
 * nothing; keeps the markers, listeners and camera updates it is given.
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(MarkerOptions marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraUpdate camera);
    }

    final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    OnMarkerClickListener markerClickListener;
    OnCameraChangeListener cameraChangeListener;
    CameraUpdate camera;

    /**
     * Unlike Google Maps, which returns a Marker, this stub returns nothing and keeps the options
     * object itself.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** Like a laid-out map, it then tells the listener its camera. */
    public void setOnCameraChangeListener(final OnCameraChangeListener listener) {
        cameraChangeListener = listener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (cameraChangeListener == listener) {
                        listener.onCameraChange(camera);
                    }
                }
            });
        }
    }

    /** The plain view shows no location. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
    }

    /** The markers shown, in the order they were added. */
    public List<MarkerOptions> getMarkers() {
        return new ArrayList<MarkerOptions>(markers);
    }

    /** The last camera update. */
    public CameraUpdate getCamera() {
        return camera;
    }

    /** A tap on a marker: its listener hears of it. */
    public boolean click(MarkerOptions marker) {
        return markerClickListener != null && markers.contains(marker) && markerClickListener.onMarkerClick(marker);
    }

    /** The camera takes the update, then the camera listener hears of it. */
    public void moveCamera(CameraUpdate update) {
        camera = update;
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(update);
        }
    }
}
