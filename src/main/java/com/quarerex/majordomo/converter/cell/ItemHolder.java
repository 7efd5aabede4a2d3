package com.quarerex.majordomo.converter.cell;

import android.view.View;

import org.json.JSONObject;

/**
 * Binds a list item's JSON to the view its Cell made.
 */
public interface ItemHolder {

	/** What a tap on the cell runs; null when the cell has no onTap of its own. */
	public View.OnClickListener getClickListener();

	/** The tap target that the item's data builds (such as a link), or null. */
	public JSONObject buildData(JSONObject data);

	/**
	 * Binds the item's own fields; the adapter calls it before bindAt on each row it makes.
	 */
	public boolean bindCell(View view, JSONObject data);

	/** Binding that depends on the item's position in the list. */
	public boolean bindAt(View view, JSONObject data, int position);
}
