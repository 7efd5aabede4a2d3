package com.quarerex.majordomo.converter.modules.flickr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.quarerex.ais.R;
import com.quarerex.majordomo.converter.modules.BaseModuleFragment;

import org.json.JSONObject;

/**
 * A grid of a Flickr user's pictures. The user comes from the module's option "userId".
 */
public abstract class GridModuleFragment extends BaseModuleFragment {

	protected GridView gridView;
	protected String userId = "";
	ViewGroup container;
	/** The service's answer that the grid shows. */
	JSONObject photosData;

	/** Asks the service for the grid's content. */
	protected abstract void loadContent();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.container = container;
		gridView = (GridView) inflater.inflate(R.layout.emptygrid, container, false);
		// The column count is fixed here and not read from the module.
		gridView.setNumColumns(3);
		JSONObject options = json.optJSONObject("options");
		if (options != null) {
			// Read before loadContent, which may use it; with no options the field keeps its
			// initial value.
			userId = options.optString("userId");
		}
		// Runs on every onCreateView, so the content is asked for again whenever the view is
		// rebuilt.
		loadContent();
		return gridView;
	}
}
