package com.quarerex.majordomo.converter.modules;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quarerex.ais.R;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.support.AppConfig;
import com.quarerex.majordomo.support.ViewStyler;
import com.quarerex.majordomo.ui.ModuleFragment;

import org.json.JSONObject;

import eu.erikw.PullToRefreshListView;

/**
 * A list module: one row per item of data[0].data[], each drawn by its cell type. Pulling the list
 * down fetches the config again.
 */
public class ListModuleFragment extends ModuleFragment {

	public static final String TAG = ListModuleFragment.class.getSimpleName();

	/** Set once the fragment has left its activity, so late responses leave it alone. */
	boolean detached = false;
	ListView listView;
	View rootView;
	ViewGroup container;
	ModuleItemAdapter adapter;
	int selectedIndex = -1;
	/** Hears of a config fetched by a refresh: the navigation screen that shows this list. */
	JsonCallback refreshListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Cleared on every attach, so a fragment added again takes late responses once more.
		detached = false;
		// Only an activity that is a JsonCallback hears of refreshes; otherwise refreshListener
		// keeps its earlier value.
		if (activity instanceof JsonCallback) {
			refreshListener = (JsonCallback) activity;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		detached = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.container = container;
		// The list goes into the layout's content view, not in place of it, so the layout's own
		// views stay around it.
		rootView = inflater.inflate(R.layout.empty, container, false);

		PullToRefreshListView pullList = new PullToRefreshListView(getActivity());
		pullList.setOnRefreshListener(new ListRefreshListener(this));
		listView = pullList;
		listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		((LinearLayout) rootView.findViewById(R.id.content)).addView(listView);

		adapter = new ModuleItemAdapter();
		adapter.setFragmentManager(getFragmentManager());
		// Modules opened from rows go into the same container this list lives in.
		adapter.setContainerId(container.getId());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ListItemClickListener(this));
		ViewStyler.applyPadding(listView, AppSession.getInstance().getMergedStyle(json.optJSONObject("style")));

		// Runs after the adapter exists, because onDataReady fills it.
		loadModule();
		return rootView;
	}

	@Override
	protected void onDataReady() {
		AppSession.getInstance().hideLoading();
		// onEntryAdded replaces all rows without notifying the list; setSelected's
		// notifyDataSetChanged then redraws them.
		adapter.onEntryAdded(json);
		adapter.setSelected(selectedIndex);
	}

	/**
	 * Shows this module as the refreshed config has it.
	 *
	 * @return false when the config no longer has the module
	 */
	boolean updateModules(JSONObject config) {
		// The module is found again by its id, so one whose content changed in the refresh still
		// matches.
		JSONObject module = AppConfig.findModule(config, json.optLong("id"));
		if (module == null) {
			return false;
		}
		// stateKey is kept, so the module keeps its saved state across the refresh.
		setData(module, stateKey);
		loadModule();
		return true;
	}
}
