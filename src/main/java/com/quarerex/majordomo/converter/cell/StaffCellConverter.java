/*
 * Creates staff cells by inflating staffcell and pairing it with a StaffCellBinder. The data,
 * fragment manager and id arguments are not read.
 */
package com.quarerex.majordomo.converter.cell;

import android.support.v4.app.FragmentManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarerex.ais.R;

import org.json.JSONObject;

public class StaffCellConverter implements Cell {


	  /**
	   * This is the photo size in pixels shared by all staff cells. ImageSizeLayoutListener
	   * rewrites both fields when a cell is taller than imageHeight, so the values only grow.
	   */
	  public static   int imageWidth=181;
	  public static   int imageHeight=272;

	static boolean canBind(View fragment, JSONObject data, int position){
		// Ignores its arguments.
		return true;
		
	}
	
	
	@Override
	public Pair createCell(JSONObject data, LayoutInflater inflater, ViewGroup container,boolean attachToRoot, FragmentManager fragmentManager, int fragmentId) {
		 View fragment = inflater.inflate(R.layout.staffcell, 	container, attachToRoot);
		 StaffCellBinder handler = new  StaffCellBinder(this);

		 
		      return new Pair<ItemHolder, View>(handler,fragment);
	}

}
