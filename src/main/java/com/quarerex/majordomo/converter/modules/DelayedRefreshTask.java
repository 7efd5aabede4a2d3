package com.quarerex.majordomo.converter.modules;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * Ends the delay after a camera fit: from then on a location fix may move the camera, and the
 * camera is fitted again to the markers and the user's location.
 */
class DelayedRefreshTask extends TimerTask {

	final MapFragment fragment;

	DelayedRefreshTask(MapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Timer runs tasks on its own thread, and the map may only be touched on the main thread.
		new Handler(Looper.getMainLooper()).post(new MapBoundsRefresh(fragment));
	}
}
