/*
 * Turns a click on a list cell into its onTap action: the listener keeps the onTap JSON with the
 * fragment manager, inflater and container id it was built with, and passes them to OnTapFactory
 * when clicked.
 */
package com.quarerex.majordomo.converter.cell;

import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;

import com.quarerex.majordomo.converter.OnTapFactory;

import org.json.JSONObject;

/**
 * Runs a cell's onTap.
 */
class TapListener implements View.OnClickListener {

	final FontCellConverter owner;
	private final JSONObject onTap;
	private final FragmentManager fragmentManager;
	private final LayoutInflater inflater;
	private final int containerId;

	TapListener(FontCellConverter owner, JSONObject onTap, FragmentManager fragmentManager, LayoutInflater inflater, int containerId) {
		this.owner = owner;
		this.onTap = onTap;
		this.fragmentManager = fragmentManager;
		this.inflater = inflater;
		this.containerId = containerId;
	}

	@Override
	public void onClick(View v) {
		// The context comes from the inflater, the only Android context this listener holds.
		OnTapFactory.getInstance().handle(onTap, fragmentManager, inflater.getContext(), containerId);
	}
}
