/*
 * Shows a module's data entries as map markers and fits the camera to them and to the user's
 * location. When the module has searches, a search bar filters the markers. onActivityCreated adds
 * a SupportMapFragment as a child. onResume takes its map the first time and places the markers,
 * and on later resumes reruns the pending search. In map mode, queries go to FieldSearcher, and
 * onResults dims the markers that did not match. In list mode, a SearchResultsFragment opens
 * instead. The markers list built by loadMarkers is shared by placement, highlighting and bounds
 * fitting.
 */
package com.quarerex.majordomo.converter.modules;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SearchView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quarerex.ais.R;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.indexing.IndexListener;
import com.quarerex.majordomo.indexing.ModuleIndexer;
import com.quarerex.majordomo.search.SearchResultsFragment;
import com.quarerex.majordomo.indexing.search.FieldSearcher;
import com.quarerex.majordomo.indexing.search.ResultsCallback;
import com.quarerex.majordomo.indexing.search.SearchResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapFragment  extends BaseModuleFragment implements LocationListener, SearchView.OnQueryTextListener, View.OnClickListener,
		IndexListener, ResultsCallback  {

	/**
	 * Passed to requestLocationUpdates as the minimum time in milliseconds and the minimum
	 * distance in metres. They only matter until the first fix, because onLocationChanged then
	 * removes the request.
	 */
	private static final long LOCATION_MIN_TIME = 10;
	private static final float LOCATION_MIN_DISTANCE = 1000;
	/**
	 * Padding in pixels around the marker bounds when the camera is fitted.
	 */
	private static final int BOUNDS_PADDING = 100;
	protected View rootView;
	protected SearchView searchView;
	protected DisplayMode presentationType;
	private SupportMapFragment mapFragment;
	protected FieldSearcher filterController = null;
	protected String searchQuery = "";
	/**
	 * Pairs of MarkerOptions and the entry's onTap object, which is null when absent. The same
	 * MarkerOptions are reused whenever markers are redrawn.
	 */
	List markers;
	GoogleMap googleMap;
	protected JSONObject mapStyle;
	protected ViewGroup container;
	private LocationManager locationManager;
	/**
	 * True until the first camera fit; onStop() sets it again so the camera fits once more when the
	 * view is shown next.
	 */
	private boolean needsCameraFit = true;
	private TimerTask zoomTask;
	/**
	 * Set when the delayed camera fit is scheduled. While it is true, a location fix is only
	 * recorded and does not move the camera.
	 */
	boolean timerRunning = false;
	/**
	 * Delay before DelayedRefreshTask runs: 5000 ms, that is five seconds.
	 */
	private int fitDelayMillis = 5000;
	private static final String TAG = MapFragment.class.getSimpleName();
	/**
	 * The last location fix. refreshMapBounds adds it to the bounds when it is set.
	 */
	LatLng userLocation = null;

	private void showMarkersOnMap() {
		loadMarkers();

		// loadMarkers runs even when the map is null, so markers is always assigned after this
		// method.
		if (googleMap != null) {
			LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

			for (Object o : markers) {
				Pair p = (Pair) o;
				googleMap.addMarker((MarkerOptions) p.first);
				boundsBuilder.include(((MarkerOptions) p.first).getPosition());
			}

			googleMap.setOnMarkerClickListener(new MarkerClickListener(this));
			// Runs only on the first placement after creation or onStop. It starts location
			// updates, turns on the my-location layer, schedules the delayed fit and passes the
			// bounds update to CameraChangeListener.
			if (needsCameraFit) {

				startLocationUpdates();

				CameraUpdate cu = null;
				// LatLngBounds.Builder.build throws on an empty builder, so bounds are built only
				// when there is at least one marker. With no markers, cu stays null.
				Object bounds = markers.size() > 0 ? boundsBuilder.build() : null;
				if (bounds != null) {
					cu = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), BOUNDS_PADDING);
				}
				googleMap.setMyLocationEnabled(true);

				scheduleCameraFit();

				googleMap.setOnCameraChangeListener(new CameraChangeListener(this, cu));

				needsCameraFit = false;
			}
		}
	}

	private void startLocationUpdates() {
		locationManager = (LocationManager) AppSession.getInstance().getContext().getSystemService(Context.LOCATION_SERVICE);

		// Only the network provider is asked. After the first fix, onLocationChanged removes the
		// request.
		locationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, LOCATION_MIN_TIME, LOCATION_MIN_DISTANCE, this);
	}

	/**
	 * Creates a new Timer each time and keeps the task in zoomTask, so onPause can cancel a fit
	 * that is still pending.
	 */
	private void scheduleCameraFit() {

		timerRunning = true;

		Timer zoomTimer = new Timer();

		zoomTask = new DelayedRefreshTask(this);
		zoomTimer.schedule(zoomTask, fitDelayMillis);


	}

	private void runSearch(String query) {

		// In map mode, the query is stored and searched in place. In list mode, a
		// SearchResultsFragment replaces the container on the back stack, so Back returns to the
		// map.
		if (presentationType == DisplayMode.ON_MAP) {
			searchQuery = query;
			searchWithQuery();

		} else if (presentationType == DisplayMode.IN_LIST) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			JSONArray data = provider.getSearches();
			long id = json.optLong("id");
			SearchResultsFragment srf = new SearchResultsFragment(id, data,query);
			ft.replace(container.getId(),srf);
			// The timestamp gives each back-stack entry a distinct name.
			ft.addToBackStack("apa" + System.currentTimeMillis());
			ft.commit();

			searchView.clearFocus();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// googleMap is null until a resume finds the child map ready. If getMap still returns
		// null, showMarkersOnMap only loads the markers, and the next resume tries again.
		if (googleMap == null) {
			googleMap = mapFragment.getMap();
			showMarkersOnMap();
		} else if (filterController != null) {
			// The search onPause cancelled runs again.
			searchWithQuery();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

		this.container = container;

		rootView = inflater.inflate(R.layout.map_with_search, container, false);



		// The search bar, its listeners, the indexing registration and map mode are set up only
		// when the module has searches. Otherwise searchView is not assigned.
		if (provider.hasSearches()) {
			setSearchBarVisible(true);

			searchView = (SearchView) rootView.findViewById(R.id.inAppSearchView);
			searchView.setQuery("", false);
			searchView.setOnQueryTextListener(this);
			searchView.setOnClickListener(this);
			// register as listener for indexing events to update the UI
			ModuleIndexer.getInstance(getActivity()).addListener(this);
			setPresentationType(DisplayMode.ON_MAP);
			((Button) rootView.findViewById(R.id.searchPresentationTypeButton)).setOnClickListener(this);
		}

		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		AppSession.getInstance().getActionBar();


		setHasOptionsMenu(false);
		return rootView;
	}

	public void loadMarkers() {

		// Builds one pair per entry of json.data; each entry needs latitude, longitude and title,
		// and subTitle becomes the snippet. For example, {latitude: 59.3, longitude: 18.0, title:
		// "A"} gives a marker at (59.3, 18.0) titled A, paired with null. A JSONException stops
		// the loop but keeps the pairs already added.
		markers = new ArrayList<Pair<MarkerOptions, JSONObject>>();
		try {
			JSONArray source = json.getJSONArray("data");

			for (int i = 0; i < source.length(); i++) {
				JSONObject marker = source.getJSONObject(i);
				MarkerOptions opts = new MarkerOptions();
				opts.position(new LatLng(marker.getDouble("latitude"),marker.getDouble("longitude")));

				opts.title(marker.getString("title"));
				if (marker.has("subTitle")) {
					opts.snippet(marker.getString("subTitle"));
				}
				markers.add(new Pair(opts, marker.optJSONObject("onTap")) );
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
		super.onCreateOptionsMenu(menu,inflater);
		menu.clear();
	}

	protected void setPresentationType(DisplayMode aPresentationType) {
		presentationType = aPresentationType;
		Button searchPresentationTypeButton = (Button) rootView.findViewById(R.id.searchPresentationTypeButton);
		// Any mode other than IN_LIST gets the map icon.
		switch (aPresentationType) {
		case ON_MAP:
			searchPresentationTypeButton.setBackground(getResources().getDrawable(R.drawable.ic_action_map_active));
			break;
		case IN_LIST:
			searchPresentationTypeButton.setBackground(getResources().getDrawable(R.drawable.ic_action_list_active));
			break;
		default:
			searchPresentationTypeButton.setBackground(getResources().getDrawable(R.drawable.ic_action_map_active));
			break;
		}

		// A mode switch with text in the box reruns the query in the new mode. The call from
		// onCreateView finds the query just cleared, so it runs nothing.
		if (searchView.getQuery().toString().isEmpty() == false) {
			runSearch(searchView.getQuery().toString());
		}
	}

	/**
	 * FieldSearcher calls back here. This hides the loading shown by searchWithQuery, re-enables
	 * the controls and redraws the markers according to the matches.
	 */
	@Override
	public void onResults(ArrayList results) {

		AppSession.getInstance().hideLoading();
		setControlsEnabled(true);
		highlightMarkers(results);
	}

	@Override
	public void setData(JSONObject json, String initialTitle) {
		super.setData(json, initialTitle);
		mapStyle = AppSession.getInstance().getMergedStyle(json.optJSONObject("style"));
	}

	public void setControlsEnabled(boolean enabled) {
		searchView.setEnabled(enabled);
		((Button) rootView.findViewById(R.id.searchPresentationTypeButton)).setEnabled(enabled);
	}

	public void searchWithQuery() {
		// A null or empty query returns before the loading indicator is shown.
		if (searchQuery==null || searchQuery.isEmpty()) return;

		AppSession.getInstance().showLoading();
		// Any earlier search is cancelled before a new FieldSearcher replaces it.
		if (filterController !=null) {
			filterController.cancelTasks();
		}
		// Stored in filterController, so the next search and onPause cancel it.
		FieldSearcher fs = new FieldSearcher(AppSession.getInstance().getContext(), this);
		filterController = fs;
		JSONArray data = provider.getSearches();
		long id = json.optLong("id");
		searchView.clearFocus();
		fs.searchAll(id, searchQuery, data);
	}

	/**
	 * Clears the map and re-adds every marker. Markers whose onTap module ID appears in the
	 * results are drawn at full opacity, the others at 0.6. For example, results with IDs 3 and 7
	 * leave a marker with module 7 opaque and one with module 4 dimmed.
	 */
	public void highlightMarkers(ArrayList results) {
		googleMap.clear();
		for (int j = 0; j < markers.size(); j++) {
			Pair p = (Pair) markers.get(j);

			try {
				Long moduleId = ((JSONObject)p.second).getLong("module");
				boolean isIncludedInList = false;
				Iterator i = results.iterator();
				while (i.hasNext()) {
					SearchResult r = (SearchResult) i.next();
					if (r.getId() == moduleId) {
						isIncludedInList = true;
						break;
					}
				}
				// The alpha is set on the shared MarkerOptions, so it carries into later redraws.
				// An entry without a module key keeps its previous alpha.
				if (!isIncludedInList) {
					((MarkerOptions) p.first).alpha(0.6f);
				} else {
					((MarkerOptions) p.first).alpha(1.0f);
				}
			} catch(JSONException e) {
				e.printStackTrace();
			}
			googleMap.addMarker((MarkerOptions) p.first);
		}

		// The camera is fitted to every marker, not only the matches, plus the user's location if
		// known.
		refreshMapBounds();
	}

	public void setSearchBarVisible(boolean isVisible) {
		LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.searchUIParent);
		if (isVisible) {
			layout.setVisibility(View.VISIBLE);
		} else {
			layout.setVisibility(View.GONE);
		}
	}


	@Override
	public boolean onQueryTextChange(String query) {
		return true;
	}

	/**
	 * Flips between ON_MAP and IN_LIST; any other mode is left unchanged.
	 */
	public void onPresentationToggle(View sender) {
		if (presentationType == DisplayMode.ON_MAP) {
			setPresentationType(DisplayMode.IN_LIST);
		} else {
			if (presentationType == DisplayMode.IN_LIST) {
				setPresentationType(DisplayMode.ON_MAP);
			}
		}
	}

	// IndexListener implementation
	@Override
	public void onIndexingFinished() {
		// Only in map mode: clears the loading indicator, re-enables the controls and reruns the
		// stored query.
		if (presentationType == DisplayMode.ON_MAP) {
			AppSession.getInstance().hideLoading();
			setControlsEnabled(true);
			searchWithQuery();
		}
	}

	@Override
	public boolean onQueryTextSubmit(String aQuery) {
		runSearch(aQuery);
		return true;
	}

	@Override
	public void onIndexingStarted() {

		// Only map mode shows loading and disables the controls while indexing runs.
		if (presentationType == DisplayMode.ON_MAP) {
			AppSession.getInstance().showLoading();
			setControlsEnabled(false);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);


		// Added through the child fragment manager into R.id.content. The commit runs
		// asynchronously, so the map is first fetched in onResume.
		mapFragment = SupportMapFragment.newInstance();
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.add(R.id.content, mapFragment);
		ft.commit();


	}

	/**
	 * Callers need at least one marker or a known location, since build throws on an empty
	 * builder.
	 */
	public void refreshMapBounds() {

		LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

		CameraUpdate cu = null;
		for (Object o : markers) {
			Pair p = (Pair) o;
			boundsBuilder.include(((MarkerOptions) p.first).getPosition());
		}
		if (userLocation != null) {
			boundsBuilder.include(userLocation);
		}
		cu = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), BOUNDS_PADDING);
		googleMap.moveCamera(cu);

	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancels a camera fit that is still pending, and any running search, and stops indexing
		// callbacks. onResume reruns the search.
		if (zoomTask != null) {
			zoomTask.cancel();
			zoomTask = null;
		}

		if (filterController!=null) {
			filterController.cancelTasks();
		}

		// deregister as indexing listener
		ModuleIndexer.getInstance(getActivity()).removeListener(this);

	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// A fix that never came leaves the request in place until the screen is gone.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		needsCameraFit  = true;
	}

	@Override
	public void onClick(View v) {
		// Tapping the collapsed search view expands it, and the mode button toggles the
		// presentation.
		switch (v.getId()) {
			case R.id.inAppSearchView:
				searchView.setIconified(false);
				break;
			case R.id.searchPresentationTypeButton:
				onPresentationToggle(v);
				break;
		}
	}

	@Override
	public void onLocationChanged(Location location) {

		LatLng curLocation = new LatLng(location.getLatitude(), location.getLongitude());
		userLocation = curLocation;

		// While the delayed fit is pending, the fix is only stored for refreshMapBounds. Otherwise
		// the camera jumps to it at zoom 10.
		if (timerRunning == false) {
			CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(curLocation, 10.0f);
			googleMap.moveCamera(cu);
		}
		// One fix is enough, because later ones would move the camera again.
		locationManager.removeUpdates(this); // remove update requests

	}

	/**
	 * LocationListener requires these three callbacks; provider and status changes are not acted
	 * on.
	 */
	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}


}
