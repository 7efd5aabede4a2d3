package com.quarerex.majordomo.converter.modules;

/**
 * On the main thread after the delay: lets a location fix move the camera again, and fits the
 * camera to the markers and the user's location.
 */
class MapBoundsRefresh implements Runnable {

	final MapFragment fragment;

	MapBoundsRefresh(MapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Cleared first, even when no refit follows, so location fixes may move the camera again.
		fragment.timerRunning = false;
		// Bounds need a point: a map with no places and no location fix keeps its camera.
		if (fragment.googleMap != null && (!fragment.markers.isEmpty() || fragment.userLocation != null)) {
			fragment.refreshMapBounds();
		}
	}
}
