/*
 * Builds a cell for link-style entries by inflating the emptyhori layout and adding an image view
 * and a text view to its content container. The view is paired with a LinkCellBinder that fills
 * those views later. The data, fragment manager and container id arguments are not read here.
 */
package com.quarerex.majordomo.converter.cell;

import android.support.v4.app.FragmentManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarerex.ais.R;

import org.json.JSONObject;

public class EmptyCellConverter implements Cell {



	@Override
	public Pair createCell(JSONObject data, LayoutInflater inflater, ViewGroup container,boolean attachToRoot, FragmentManager fragmentManager, int containerId) {
		 View fragment = inflater.inflate(R.layout.emptyhori, 	container, attachToRoot);
		 LinkCellBinder handler = new  LinkCellBinder(this);

		 LinearLayout content = (LinearLayout) fragment.findViewById(R.id.content); 
		 ImageView imageview = new ImageView(inflater.getContext());
		 // The ids 1 and 2 are how LinkCellBinder.bindCell finds the image and text views again,
		 // so changing either id breaks that lookup.
		 imageview.setId(1);
		 content.addView(imageview);
		 
		 TextView tv = new TextView(inflater.getContext());
		 tv.setId(2);

		 content.addView(tv);
		 
		 
		      return new Pair<ItemHolder, View>(handler,fragment);
	}

}
