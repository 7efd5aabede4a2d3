/*
 * Draws one page of the tile menu as a grid of tiles, each with an optional title and an icon
 * loaded from a URL, and wires each tile to a TileClickListener. The creator supplies tiles and
 * grid size through the setters and styling through the argument bundle. onCreateView reads the
 * arguments, restores saved tiles if present, then builds the rows; onSaveInstanceState and
 * restoreTiles share the same keys so the grid survives recreation.
 */
package com.quarerex.majordomo.converter.navigation;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarerex.ais.R;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.customlayout.SquareLayout;
import com.quarerex.majordomo.support.BitmapScaler;
import com.quarerex.majordomo.support.ViewStyler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TileGridFragment extends Fragment {

	/**
	 * The list of the tiles.
	 */
	List tiles = new ArrayList<JSONObject>();

	/**
	 * Number of rows
	 */
	private int rowCount;

	/**
	 * Number of columns.
	 */
	private int columnCount;

	/**
	 * Row parent container.
	 */
	LinearLayout rowContainer;

	private String textColor;
	private String bgColor;
	private String align;
	private boolean showText = true;

	/**
	 * Copies only the keys present; missing ones keep the defaults of null colors and alignment
	 * with titles shown. The background key is the lower-case "bgcolor" that TileGridPagerAdapter
	 * writes.
	 */
	private void readArguments() {
		if(getArguments() != null) {
			if(getArguments().containsKey("textColor")) {
				textColor = getArguments().getString("textColor");
			}
			if(getArguments().containsKey("bgcolor")) {
				bgColor = getArguments().getString("bgcolor");
			}
			if(getArguments().containsKey("align")) {
				align = getArguments().getString("align");
			}
			if(getArguments().containsKey("showText")) {
				showText = getArguments().getBoolean("showText");
			}
		}
	}

	private void buildGrid(final LayoutInflater inflater, final ViewGroup vg) {

		rowContainer = (LinearLayout) vg
				.findViewById(R.id.tileImageLinearLayout);

		alignRow(rowContainer);

		float tileSpace = 0;
		int tileWidth = 0;
		int tileIndex = 0;
		int visibility = View.VISIBLE;

		int marginSize = (int) getResources().getDimension(
				R.dimen.tile_margin_size);

		// Builds rowCount horizontal rows of columnCount cells, every row and cell weighted 1 so
		// they share the space evenly.
		for (int i = 0; i < rowCount; i++) {

			LinearLayout rowContainer = new LinearLayout(getActivity());
			rowContainer.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
			lp.setMargins(marginSize, 0, marginSize, 0);
			rowContainer.setLayoutParams(lp);

			for (int j = 0; j < columnCount; j++) {

				// Row-major order: with 4 columns, row 1 column 2 is tile 6.
				tileIndex = columnCount * i + j;

				// create the image-layout container
				RelativeLayout layout = new RelativeLayout(getActivity());
				LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
				// add some margin to the layouts so that the text is not near
				// the img
				rlp.setMargins(marginSize, marginSize, marginSize, marginSize);
				layout.setLayoutParams(rlp);

				// Cells past the end reuse tile 0 but are invisible, so a partly filled page keeps
				// the cell sizes of a full one; 5 tiles in a 2 by 3 grid make the sixth cell an
				// invisible copy of tile 0.
				if (tileIndex >= tiles.size()) {
					tileIndex = 0;
					visibility = View.INVISIBLE;
				} else {
					visibility = View.VISIBLE;
				}

				// With no tiles, each cell stays an empty weighted layout.
				if (tiles.size() != 0) {

					JSONObject menuTileJson = (JSONObject) tiles.get(tileIndex);

					// add image to the layout
					SquareLayout view = (SquareLayout) inflater.inflate(
							R.layout.tile, null);

					// tile width is the column width minus 5 percent
					tileSpace = ViewStyler.getScreenWidth() / columnCount;
					// Column share of the screen width less 5 percent: a 1080 pixel screen with 4
					// columns gives 270 minus 13.5, truncated to 256. The icon is scaled to this
					// width below.
					tileWidth = (int) (tileSpace - 5.0F * tileSpace / 100.0F);
					
					RelativeLayout.LayoutParams params = 
							new RelativeLayout.LayoutParams(tileWidth, 
									LayoutParams.MATCH_PARENT);
					// -1 is RelativeLayout's value for true, so the tile is centered in its cell.
					params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
					view.setLayoutParams(params);
					view.setVisibility(visibility);



					if(bgColor != null) {
						GradientDrawable d = 
								(GradientDrawable) view.getBackground();
						// The tile layout's background is recolored as a GradientDrawable from a
						// string Color.parseColor accepts, such as "#FF8800".
						d.setColor(Color.parseColor(bgColor));
					}

					TextView tv = (TextView) view.findViewById(R.id.title);
					
					if(showText) {

						if(textColor != null) {
							tv.setTextColor(Color.parseColor(textColor));
						}
					
						try {
							String title = menuTileJson.getString("title");
							// A title made only of spaces, such as "   ", hides the label; a tile
							// without a title prints the trace and keeps the label as inflated.
							if(title.replace(" ", "").isEmpty()) {
								tv.setVisibility(View.GONE);
							} else { 
								tv.setText(title);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						tv.setVisibility(View.GONE);
					}

					ImageView imageView = (ImageView) view.findViewById(R.id.icon);

					try {
						// The URL comes from icon.src; the image is scaled by BitmapScaler to the
						// tile width and cached in memory and on disk, and a tile without it gets
						// no image.
						String iconUrl = menuTileJson.getJSONObject("icon").getString("src");
						ImageLoader.getInstance().displayImage(iconUrl, imageView, 
								new DisplayImageOptions.Builder()
						.preProcessor(new BitmapScaler(tileWidth))
						.cacheInMemory(true)
						.cacheOnDisk(true)
						.build());
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// finally add the views to the layout
					layout.addView(view);

					// The index is within this page's tile list, not the whole menu.
					view.setOnClickListener(new TileClickListener(this, 
							tileIndex, menuTileJson));
				}

				rowContainer.addView(layout);

			}
			// The field holds the layout's container; the local of the same name is the row just
			// built.
			this.rowContainer.addView(rowContainer);
		}
	}

	/**
	 * "top" and "center" pick those placements and any other value, null included, aligns to the
	 * bottom; both side rules stretch the container across the parent.
	 */
	private void alignRow(LinearLayout layout) {
		
		RelativeLayout.LayoutParams lp = 
				new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
						LayoutParams.WRAP_CONTENT);
		
		if("top".equals(align)) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		} else if("center".equals(align)) {
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		} else {
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		
		
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layout.setLayoutParams(lp);
		
	}
	
	boolean hasTile(final JSONObject tile) {
		return (tile != null);
	}

	final void showInvalidModuleToast() {
		ViewStyler.showToast(AppSession.getInstance().getContext()
				.getString(R.string.toast_invalid_module));
	}

	
	/**
	 * Rebuilds the tiles and grid size saved by onSaveInstanceState(); on any failure the tiles
	 * read so far are kept.
	 */
	private void restoreTiles(final Bundle savedInstanceState) {
		if (tiles == null) {
			tiles = new ArrayList<JSONObject>();
		} else {
			tiles.clear();
		}
		try {
			// Without "tileSize" no tiles are restored. If a tile string fails to parse, the loop
			// stops and the row and column counts keep their current values.
			int size = savedInstanceState.getInt("tileSize", 0);
			for (int i = 0; i < size; i++) {
				String tileString = savedInstanceState.getString("tile"
				+ i);
				JSONObject aTile = new JSONObject(tileString);
				tiles.add(aTile);
			}
			rowCount = savedInstanceState
					.getInt("rowNumber");
			columnCount = savedInstanceState
					.getInt("columnNumber");
		} catch (Exception ex) {
			ex.printStackTrace();

		}

	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		// Arguments are read before buildGrid because it uses the colors, alignment and showText;
		// saved tiles are restored before the grid is built.
		readArguments();
		
		if (savedInstanceState != null) {
			restoreTiles(savedInstanceState);
		}

		ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.gridtilepage,
				container, false);
		
		buildGrid(inflater, vg);
		
		return vg;
	}

	public void setTiles(final List list) {
		this.tiles = list;
	}

	public void setRowCount(final int rowCount) {
		this.rowCount = rowCount;
	}

	public void setColumnCount(final int columnCount) {
		this.columnCount = columnCount;
	}

	@Override
	public void onSaveInstanceState(final Bundle savedInstanceState) {

		super.onSaveInstanceState(savedInstanceState);
		// These keys must match restoreTiles: "tileSize", "tile0" onward, "rowNumber" and
		// "columnNumber".
		savedInstanceState.putInt("tileSize", tiles.size());
		for (int i = 0; i < tiles.size(); i++) {
			savedInstanceState.putString("tile" + i, ((JSONObject) tiles
					.get(i)).toString());
		}
		savedInstanceState.putInt("rowNumber", rowCount);
		savedInstanceState.putInt("columnNumber", columnCount);
	}

}
