/*
 * Splits the full tile list into pager pages, each a TileGridFragment. addTile collects tiles,
 * getCount derives the page count from the activity's rows and columns, and getItem builds one
 * page with its slice of tiles and the menu's style in its arguments.
 */
package com.quarerex.majordomo.converter.navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class TileGridPagerAdapter extends FragmentStatePagerAdapter {

	List fragments = new ArrayList<TileGridFragment>();
	
	List tileJsons = new ArrayList<JSONObject>();

	final MDTileMenuGridActivity activity;
	
	String bgColor = null;
	String textColor = null;
	String align = null;
	boolean showText = true;
	
	public TileGridPagerAdapter(final MDTileMenuGridActivity mdTileMenuGridActivity,
			final FragmentManager fm) {
		super(fm);
		this.activity = mdTileMenuGridActivity;
	}
	
	private void styleFragment(TileGridFragment f) {
		if(f.getArguments() != null) {
			f.getArguments().putString("bgcolor", bgColor);
			f.getArguments().putString("textColor", textColor);
			f.getArguments().putString("align", align);
			f.getArguments().putBoolean("showText", showText);
		} else {
			Bundle args = new Bundle();
			args.putString("bgcolor", bgColor);
			args.putString("textColor", textColor);
			args.putString("align", align);
			args.putBoolean("showText", showText);
			f.setArguments(args);
		}
	}

	@Override
	public Fragment getItem(final int position) {
	
		// Reread on each call; absent keys in a present style object become null and showText
		// defaults to true, while earlier values stay when "style" or "options" is missing.
		JSONObject style = activity.menuJson.optJSONObject("style");
		if(style != null) {
			bgColor = style.optString("tileColor", null);
			textColor = style.optString("textColor", null);
			align = style.optString("align", null);
		}
		JSONObject options = activity.menuJson.optJSONObject("options");
		if(options != null) {
			showText = options.optBoolean("showText", true);
		}
		
		TileGridFragment fragment = new TileGridFragment();
		styleFragment(fragment);
		fragment.setRowCount(activity.tileRows);
		fragment.setColumnCount(activity.tileColumns);

		List subList = new ArrayList<JSONObject>();

		// Page p takes tiles from p×rows×columns up to (p+1)×rows×columns, capped at the list
		// size: with 3 rows, 4 columns and 14 tiles, page 1 gets tiles 12 and 13.
		for (int i = activity.tileRows * position * activity.tileColumns; 
				i < (position + 1) * activity.tileRows
						* activity.tileColumns
						&& i < tileJsons.size(); i++) {
			subList.add(tileJsons.get(i));
		}

		fragment.setTiles(subList);
		fragments.add(fragment);
		return fragment;
	}

	public void addTile(final JSONObject json) {
		tileJsons.add(json);
	}

	@Override
	public int getCount() {
		int tileObjectCount = 0;
		// Rounds up tiles over tiles per page: 14 tiles at 12 per page gives 1 plus 1 for the
		// remainder, so 2 pages; zero rows or columns give no pages.
		if (activity.tileRows != 0 && activity.tileColumns != 0) {
			tileObjectCount = tileJsons.size()
					/ (activity.tileRows * activity.tileColumns);
			if (tileJsons.size() % (activity.tileRows
					* activity.tileColumns) != 0) {
				tileObjectCount++;
			}
		}
		return tileObjectCount;
	}
}
