package com.quarerex.majordomo.converter.modules;

import com.google.android.gms.maps.a_2;
import com.google.android.gms.maps.c;

/**
 * Fits the camera to the markers the first time the map reports its camera, once it is laid out.
 */
class CameraChangeListener implements c.OnCameraChangeListener {

	final MapFragment fragment;
	private final a_2 fit;

	CameraChangeListener(MapFragment fragment, a_2 fit) {
		this.fragment = fragment;
		this.fit = fit;
	}

	@Override
	public void onCameraChange(a_2 camera) {
		fragment.googleMap.a((c.OnCameraChangeListener) null);
		if (fit != null) {
			fragment.googleMap.b(fit);
		}
	}
}
