package com.quarerex.majordomo.converter.modules;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;

/**
 * Fits the camera to the markers the first time the map reports its camera, once it is laid out.
 */
class CameraChangeListener implements GoogleMap.OnCameraChangeListener {

	final MapFragment fragment;
	private final CameraUpdate fit;

	CameraChangeListener(MapFragment fragment, CameraUpdate fit) {
		this.fragment = fragment;
		this.fit = fit;
	}

	@Override
	public void onCameraChange(CameraUpdate camera) {
		// Unregisters first, so the fit's own camera move does not call back and fit again.
		fragment.googleMap.setOnCameraChangeListener(null);
		// A null fit only drops the listener.
		if (fit != null) {
			fragment.googleMap.moveCamera(fit);
		}
	}
}
