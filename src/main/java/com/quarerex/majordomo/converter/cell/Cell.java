package com.quarerex.majordomo.converter.cell;

import android.support.v4.app.FragmentManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.json.JSONObject;

/**
 * Makes the view of one list item of a cell type, with the holder that binds the item to it.
 */
public interface Cell {

	/**
	 * @return the holder (an ItemHolder) first and the inflated view second
	 */
	public Pair createCell(JSONObject data, LayoutInflater inflater, ViewGroup container, boolean attachToRoot, FragmentManager fragmentManager, int containerId);
}
