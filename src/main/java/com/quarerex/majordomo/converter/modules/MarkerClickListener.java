/*
 * Finds the place that a tapped map marker belongs to by scanning the fragment's list of (marker,
 * onTap) pairs, then runs that place's onTap in the fragment's container.
 */
package com.quarerex.majordomo.converter.modules;

import android.util.Pair;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quarerex.majordomo.converter.OnTapFactory;

import org.json.JSONObject;

/**
 * Runs the onTap of the place whose marker was tapped.
 */
class MarkerClickListener implements GoogleMap.OnMarkerClickListener {

	final MapFragment fragment;

	MarkerClickListener(MapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onMarkerClick(MarkerOptions marker) {
		for (Object o : fragment.markers) {
			Pair p = (Pair) o;
			// Markers are matched by identity, and a pair with no onTap is skipped; returning
			// false lets the map apply its default marker handling.
			if (p.first == marker && p.second != null) {
				OnTapFactory.getInstance().handle((JSONObject) p.second, fragment.getFragmentManager(), fragment.getActivity(), fragment.container.getId());
				return true;
			}
		}
		return false;
	}
}
