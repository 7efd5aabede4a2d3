/*
 * Array adapter whose items are Pairs, each shown as "first @ second" in an 18sp text view added
 * to a newly inflated row.
 */
package com.quarerex.majordomo.converter.navigation;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarerex.ais.R;

public class PairAdapter extends ArrayAdapter {

    public PairAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // convertView is not reused, so each call inflates a fresh row and adds exactly one
        // TextView to its content layout.
        View rowView = inflater.inflate(R.layout.emptyhori, parent, false);

        TextView tv = new TextView(getContext());
        tv.setTextSize(18);

        LinearLayout ll = (LinearLayout) rowView.findViewById(R.id.content);
        ll.addView(tv);

        // Every item must be a Pair; Pair("a", "b") shows as "a @ b".
        tv.setText(((Pair) getItem(position)).first + " @ " + ((Pair) getItem(position)).second);

        tv.setPadding(5, 10, 0, 10);


        return rowView;
    }

}
