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

public class c {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(MarkerOptions marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(a_2 camera);
    }

    final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    OnMarkerClickListener markerClickListener;
    OnCameraChangeListener cameraChangeListener;
    a_2 camera;

    /** addMarker */
    public void a(MarkerOptions options) {
        markers.add(options);
    }

    /** setOnMarkerClickListener */
    public void a(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** setOnCameraChangeListener: like a laid-out map, it then tells the listener its camera. */
    public void a(final OnCameraChangeListener listener) {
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

    /** setMyLocationEnabled: the plain view shows no location. */
    public void d(boolean enabled) {
    }

    /** clear: removes every marker */
    public void f() {
        markers.clear();
    }

    /** The markers shown, in the order they were added. */
    public List<MarkerOptions> getMarkers() {
        return new ArrayList<MarkerOptions>(markers);
    }

    /** The last camera update. */
    public a_2 getCamera() {
        return camera;
    }

    /** A tap on a marker: its listener hears of it. */
    public boolean click(MarkerOptions marker) {
        return markerClickListener != null && markers.contains(marker) && markerClickListener.onMarkerClick(marker);
    }

    /** moveCamera: the camera takes the update, then the camera listener hears of it. */
    public void b(a_2 update) {
        camera = update;
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(update);
        }
    }
}
