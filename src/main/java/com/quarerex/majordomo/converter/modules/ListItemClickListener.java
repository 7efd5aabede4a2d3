/*
 * Routes a tap on a list row to OnTapFactory and marks that row as selected. It first tries the
 * row's handler, whose buildData turns the row's JSON into tap data. If the row has no handler, or
 * buildData yields null, it falls back to the onTap object stored in the fragment's own JSON.
 */
package com.quarerex.majordomo.converter.modules;

import android.view.View;
import android.widget.AdapterView;

import com.quarerex.majordomo.converter.OnTapFactory;

import org.json.JSONException;
import org.json.JSONObject;

class ListItemClickListener implements AdapterView.OnItemClickListener {

    final ListModuleFragment fragment;

    ListItemClickListener(ListModuleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.adapter.getHandler(position) != null && fragment.adapter.getHandler(position).buildData((JSONObject) fragment.adapter.getPair(position).first) != null) {
            final JSONObject json = fragment.adapter.getHandler(position).buildData((JSONObject) fragment.adapter.getPair(position).first);
            OnTapFactory.getInstance().handle(json, fragment.getFragmentManager(), fragment.getActivity(), fragment.container.getId());
            fragment.selectedIndex = position;
            fragment.adapter.setSelected(position);
        }
        else if (fragment.adapter.getItem(position) !=null){
            try {
                // The fallback path reads data[0].data[position].onTap. For a tap on row 2, that
                // is the third entry of the first data block's inner array. If any key or index is
                // missing, a JSONException is thrown and the tap is dropped without changing the
                // selection.
                final JSONObject json = fragment.json.getJSONArray("data").getJSONObject(0).getJSONArray("data").getJSONObject(position).getJSONObject("onTap");
                OnTapFactory.getInstance().handle(json, fragment.getFragmentManager(), fragment.getActivity(), fragment.container.getId());
                fragment.selectedIndex = position;
                fragment.adapter.setSelected(position);
            } catch (JSONException e) {
            }
        }
    }
}
