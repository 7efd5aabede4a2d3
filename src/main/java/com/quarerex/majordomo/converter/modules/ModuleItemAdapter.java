package com.quarerex.majordomo.converter.modules;

import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quarerex.majordomo.converter.CellFactory;
import com.quarerex.majordomo.converter.cell.ItemHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The items of a list module; each row is made by the CellFactory for the item's cell type and
 * bound by that cell's holder.
 */
public class ModuleItemAdapter extends BaseAdapter {

	private static final int SELECTED_COLOR = Color.argb(0x40, 0x33, 0xB5, 0xE5);

	/** Each item's JSON with whether its cell takes the full width. */
	private final ArrayList<Pair<JSONObject, Boolean>> entries = new ArrayList<Pair<JSONObject, Boolean>>();
	/**
	 * Keyed by position and filled as rows are made; cleared with the entries so no holder
	 * outlives its item.
	 */
	private final SparseArray<ItemHolder> holders = new SparseArray<ItemHolder>();
	private FragmentManager fragmentManager;
	private int containerId;
	/**
	 * -1 selects no row.
	 */
	private int selected = -1;

	public void setFragmentManager(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	public void setContainerId(int containerId) {
		this.containerId = containerId;
	}

	/** Replaces the items with those of a list module, data[0].data[]; null leaves none. */
	public void onEntryAdded(JSONObject moduleJson) {
		// Only the first group's items are taken; any further groups are not shown.
		entries.clear();
		holders.clear();
		JSONArray groups = moduleJson == null ? null : moduleJson.optJSONArray("data");
		JSONObject group = groups == null ? null : groups.optJSONObject(0);
		JSONArray items = group == null ? null : group.optJSONArray("data");
		for (int i = 0; items != null && i < items.length(); i++) {
			// A non-object item comes back null and is still added as an entry.
			addEntry(items.optJSONObject(i), false);
		}
	}

	/**
	 * Adds without notifying the list, so the entry shows after the next notifyDataSetChanged.
	 */
	public void addEntry(JSONObject item, boolean fullWidth) {
		entries.add(new Pair<JSONObject, Boolean>(item, fullWidth));
	}

	public Pair getPair(int position) {
		return entries.get(position);
	}

	/** The holder of the row at position, once that row has been made. */
	public ItemHolder getHandler(int position) {
		// Null until getView has made the row at that position.
		return holders.get(position);
	}

	public View.OnClickListener getClickListener(int position) {
		ItemHolder holder = getHandler(position);
		// Null for a row not yet made, or one whose cell has no onTap of its own.
		return holder == null ? null : holder.getClickListener();
	}

	public void setSelected(int position) {
		selected = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position).first;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids move when the items are replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Pair<JSONObject, Boolean> entry = entries.get(position);
		// Rows are made anew, since the holders bind only what an item has.
		Pair cell = CellFactory.getInstance().createCell(entry.first, LayoutInflater.from(parent.getContext()),
				parent, entry.second, fragmentManager, containerId);
		if (cell == null) {
			// An item of no cell type, such as a row model that gave no rows, shows nothing.
			return new View(parent.getContext());
		}
		ItemHolder holder = (ItemHolder) cell.first;
		View view = (View) cell.second;
		// Replaces the holder of any earlier row at this position, so getHandler answers for the
		// row made last.
		holders.put(position, holder);
		holder.bindCell(view, entry.first);
		// Runs after bindCell, so position-based binding can override the item's own.
		holder.bindAt(view, entry.first, position);
		// Set on every row, so a row made after the selection moved loses its highlight.
		view.setBackgroundColor(position == selected ? SELECTED_COLOR : Color.TRANSPARENT);
		return view;
	}
}
