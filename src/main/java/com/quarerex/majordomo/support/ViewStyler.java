/*
 * Static helpers that apply JSON style objects to Android views and configure the shared image
 * loader. Keys such as padding, width, height, backgroundColor, font and backgroundImageFilename
 * become padding, layout params, colours, typefaces and background images. applyViewStyle also
 * walks into LinearLayout children with the same style. initImageLoader must run before any
 * background image is requested, since all image helpers go through the ImageLoader singleton.
 */
package com.quarerex.majordomo.support;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.quarerex.ais.R;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.imagecache.ImageCacheManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewStyler {
    /**
     * Stays zero until setScreenSize is called, and is shared process-wide.
     */
    private static int screenWidth;
    
    public static int getScreenWidth() {
        return screenWidth;
    }

    private static int screenHeight;

    /**
     * Returns the number for the key, 0 when it is absent or not a number, or MATCH_PARENT (-1)
     * when the value equals the ui_match_parent_string resource. {"width":120} gives 120, so 0
     * doubles as "not set" for callers.
     */
    private static int getDimension(String pLayoutConst, JSONObject pConfig) {
        String matchParentKey = AppSession.getInstance().getContext().getResources().getString(R.string.ui_match_parent_string);
        String valueString = pConfig.optString(pLayoutConst);
        int value = pConfig.optInt(pLayoutConst, 0);
        if (valueString.equals(matchParentKey)) {
            value = LinearLayout.LayoutParams.MATCH_PARENT;
        }
        return value;
    }

    public static Activity getFragmentActivity(Fragment fragment) {
        return null;
    }
    
    public static void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }
    
    public static int getScreenHeight() {
        return screenHeight;
    }
    
    /**
     * Any previous loader is destroyed so that the new configuration, with the disk cache and
     * downloader from ImageCacheManager, is the one in use.
     */
    public static void initImageLoader(Context context) {
        if (ImageLoader.getInstance().isInited()) {
        	ImageLoader.getInstance().destroy();
        }
        DiskCache cacheDir = ImageCacheManager.getInstance(context).getDiskCache();
        ImageDownloader imageSource = ImageCacheManager.getInstance(context).getImageSource();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
             .diskCache(cacheDir)
             .imageDownloader(imageSource)
             .threadPoolSize(3) // 3 Threads to load images will be used
 			 .build();
        
        ImageLoader.getInstance().init(config);
    }
    
    public static void applyStyle(View view, JSONObject styleJson) {
    	ViewStyler.applyViewStyle(view, styleJson, false);
    }
    
    /**
     * Odd positions read listView.oddItem and even positions read listView.evenItem, so row 3 gets
     * the oddItem colour and row 4 the evenItem colour. A missing entry for the row's parity
     * leaves the background unchanged.
     */
    public static void applyAlternatingRowColor(View rowView, JSONObject styleJson, int position) {
    	if (styleJson.has("listView")) {
    		try {
    			if (position % 2 != 0 && styleJson.getJSONObject("listView").has("oddItem")) {
    				rowView.setBackgroundColor(Color.parseColor(styleJson.getJSONObject("listView").getJSONObject("oddItem").getString("backgroundColor")));
    			} else if (position % 2 != 1 && styleJson.getJSONObject("listView").has("evenItem")) {
    				rowView.setBackgroundColor(Color.parseColor(styleJson.getJSONObject("listView").getJSONObject("evenItem").getString("backgroundColor")));
    			}
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    		
    	}
    }
    
    /**
     * Replaces the view's layout params with fresh LinearLayout params only when width or height
     * is present; a dimension that is not set stays WRAP_CONTENT. A MATCH_PARENT dimension zeroes
     * the padding on that axis: width match_parent with padding 10 gives 0 left and right and 10
     * top and bottom. Padding is set in every case.
     */
    private static void applyLayoutAndPadding(View qView, JSONObject pStyle, int pLeft, int pTop, int pRight, int pBottom) {
        if (pStyle.has("width") || pStyle.has("height")) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            
            int viewWidth = getDimension("width", pStyle);
            int viewHeight = getDimension("height", pStyle);
            if (viewWidth != 0) {
                params.width = viewWidth;
                if (viewWidth == LinearLayout.LayoutParams.MATCH_PARENT) {
                    pRight = 0;
                    pLeft = 0;
                }
            }
            if (viewHeight != 0) {
                params.height = viewHeight;
                if (viewHeight == LinearLayout.LayoutParams.MATCH_PARENT) {
                    pBottom = 0;
                    pTop = 0;
                }
            }
            try {
                qView.setLayoutParams(params);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
        qView.setPadding(pLeft, pTop, pRight, pBottom);
    }
    
    /**
     * Applies padding, minimum height, background, background image, text, list and child styles
     * in that order. Any JSONException, such as a non-numeric padding, stops the remaining steps
     * for this view and its children. A null style does nothing.
     */
    public static void applyViewStyle(final View view, final JSONObject styleJson, boolean clickable) {

    	try {
	    	if(null != styleJson) {
	        	
	            @SuppressWarnings("deprecation")
	    		int padBottom = 0;
	            @SuppressWarnings("deprecation")
	    		int padRight = 0;
	            @SuppressWarnings("deprecation")
	    		int padLeft =0;
	            @SuppressWarnings("deprecation")
	    		int padTop = 0;
				// The general padding and the per-side values add up: padding 4 with padding-top 6
				// gives 4 left, right and bottom, and 10 on top.
				if (styleJson.has("padding")) {
					int padding = styleJson.getInt("padding");
					padLeft += padding;
					padRight += padding;
					padTop += padding;
					padBottom += padding;
				}
				if (styleJson.has("padding-top")) {
					padTop += styleJson.getInt("padding-top");
				}
				if (styleJson.has("padding-bottom")) {
					padBottom += styleJson.getInt("padding-bottom");
				}
				if (styleJson.has("padding-left")) {
					padLeft += styleJson.getInt("padding-left");
				}
				if (styleJson.has("padding-right")) {
					padRight += styleJson.getInt("padding-right");
				}
	            // don't use applyPadding since it sets layout
				view.setPadding(padLeft, padTop, padRight, padBottom);
				// "height" here sets only a minimum height, not layout params; "match_parent" sets none.
				if (styleJson.has("height")) {
	            	view.setMinimumHeight(styleJson.optInt("height"));
	            }
	            if (styleJson.has("backgroundColor")) {
	            	// When clickable is set, only the presence of backgroundColor matters. The
	            	// view gets a state list that is black when disabled or pressed and
	            	// transparent otherwise. The empty catch-all state goes last because a
	            	// StateListDrawable uses the first matching state set.
	            	if (clickable) {
	            		// Prepare a StateListDrawables that contains different Colors for different button states.
	            		StateListDrawable states = new StateListDrawable();
	            		states.addState(new int[]{-android.R.attr.state_enabled}, AppSession.getInstance().getContext().getResources().getDrawable(android.R.color.black));
	            		states.addState(new int[]{android.R.attr.state_pressed}, AppSession.getInstance().getContext().getResources().getDrawable(android.R.color.black));
	            		states.addState(new int[]{}, AppSession.getInstance().getContext().getResources().getDrawable(android.R.color.transparent)); 
	            		view.setBackground(states);
	            	} else {
	            		// A malformed colour string throws IllegalArgumentException, which the
	            		// JSONException handler does not catch.
	            		view.setBackgroundColor(Color.parseColor(styleJson.getString("backgroundColor")));
	            	}
				}
	            // The image loads into a throwaway ImageView, and BackgroundImageListener copies
	            // its drawable onto this view's background when loading completes.
	            if (styleJson.has("backgroundImageFilename")) {
	            	ImageView imageView = new ImageView(AppSession.getInstance().getContext());
	            	StringBuilder completeUrl = new StringBuilder("http://imagecrop.example/imageCrop.php");
	            	completeUrl.append("?src=");
					completeUrl.append(styleJson.getJSONObject("backgroundImageFilename").getString("src"));
	            	completeUrl.append("&width=");
	            	completeUrl.append(view.getWidth());
	            	completeUrl.append("&height=");
	            	completeUrl.append(view.getHeight());
	            	completeUrl.append("&id=");
	            	completeUrl.append(AppSession.getInstance().getConfig().getJSONObject("app").getString("title"));
					String filename = styleJson.getJSONObject("backgroundImageFilename").getString("src");
	            	// The key is removed from the caller's style object, so later calls with the
	            	// same object, including the child recursion below, do not start another load.
	            	styleJson.remove("backgroundImageFilename");
	            	ImageLoader.getInstance().displayImage(filename, imageView, AppSession.IMAGE_OPTIONS, new BackgroundImageListener(view, imageView));
				}
	            if (view instanceof TextView) {
			        TextView textView = (TextView) view;
					if (styleJson.has("textColor"))
			            textView.setTextColor(Color.parseColor(styleJson.getString("textColor")));
					if (styleJson.has("textSize"))
			            textView.setTextSize((float)styleJson.getDouble("textSize"));
					// Bold and italic combine as flags, so both set gives BOLD|ITALIC. A null
					// typeface keeps the default family with that style.
					int style = Typeface.NORMAL;
			        if (styleJson.optJSONObject("font") != null && styleJson.optJSONObject("font").has("bold") && styleJson.optJSONObject("font").getBoolean("bold")) {
			            style = Typeface.BOLD;
			        }
			        if (styleJson.optJSONObject("font") != null && styleJson.optJSONObject("font").has("italic") && styleJson.optJSONObject("font").getBoolean("italic")) {
			            style |= Typeface.ITALIC;
			        }
			        textView.setTypeface(null, style);
				}
	            if (view instanceof ListView) {
	                ListView listView = (ListView) view;
	                // cellSpacing becomes the divider height in pixels. With the default fully
	                // transparent divider colour, the white list background shows through the
	                // gaps.
	                if (styleJson.has("cellSpacing")) {
	                	int space = styleJson.getInt("cellSpacing");
	        			listView.setBackgroundColor(Color.WHITE);
	        			String color = styleJson.optString("cellSpacingColor", "#00000000");
	                    listView.setDivider(new ColorDrawable(Color.parseColor(color)));
	                    listView.setDividerHeight(space);
					}
				}
				// Each child is styled with the same JSON, so padding and colours repeat at every
				// level of nested LinearLayouts.
				if (view instanceof LinearLayout) {
					LinearLayout linearLayout = (LinearLayout) view;
					for (int i = 0 ; i < linearLayout.getChildCount() ; i++) {
						applyViewStyle(linearLayout.getChildAt(i), styleJson, clickable);
					}
				}
	    	}
	     }
    	catch (JSONException e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * backgroundImage wins when both keys exist. Filenames load with disk caching only rather than
     * the shared IMAGE_OPTIONS. Both sources pass through WebUtils.resolveUrl, and any exception,
     * a missing src included, is caught and printed.
     */
    public static void loadBackgroundImage(final ImageView imageView, JSONObject style) {
    	if (imageView != null && style != null) {
    		try {
	            // Load images
				if (style.has("backgroundImage")) {
					String url = WebUtils.resolveUrl(style.getJSONObject("backgroundImage").getString("src"));
					ImageLoader.getInstance().displayImage(url, imageView, AppSession.IMAGE_OPTIONS);
				} else if (style.has("backgroundImageFilename")) {
					String filename = style.getJSONObject("backgroundImageFilename").getString("src");
					String url = WebUtils.resolveUrl(filename);
	            	DisplayImageOptions options = new DisplayImageOptions.Builder()
	    					.cacheOnDisk(true)
	    					.build();
					ImageLoader.getInstance().displayImage(url, imageView, options);
				}
    		} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
    
    /**
     * Apply text-style just to the view without looking for sub-views
     */
    public static void applyTextStyle(final TextView qView, final JSONObject pStyle, double scale, int baseFontStyle) {
        // Only font keys are read. baseFontStyle takes effect only together with a font name, and
        // the size is multiplied by scale: size 14 with scale 1.5 gives 21.
        if (qView != null) {
			try {
				if (pStyle.has("font") && pStyle.getJSONObject("font").has("name")) {
                	qView.setTypeface(AppSession.getInstance().getTypeface(pStyle.getJSONObject("font").getString("name")), baseFontStyle);
                }
				if (pStyle.has("font") && pStyle.getJSONObject("font").has("size")) {
					qView.setTextSize((float) (pStyle.getJSONObject("font").getDouble("size")*scale));
                }
				if (pStyle.has("font") && pStyle.getJSONObject("font").has("color")) {
					qView.setTextColor(Color.parseColor(pStyle.optJSONObject("font").optString("color")));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
            
        }
    }

    /**
     * Failures while creating or showing the toast are printed rather than thrown.
     */
    public static void showToast(String pTxt) {
		try {
			Toast.makeText(AppSession.getInstance().getContext(), pTxt, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
	/**
	 * Sets horizontal padding only and forces top and bottom to 0; padding 8 with padding-left 4
	 * gives 12 left and 8 right. Returns true whenever a "button" object is present, even if it
	 * sets no background. The 8 px rounded shape uses setBackgroundDrawable below API 16, because
	 * setBackground first appears in API 16.
	 */
	@SuppressWarnings("deprecation")
	public static boolean applyButtonStyle(Button qButton, JSONObject pStyle) {
		boolean createShapeDrawable = false;
		int padRight = 0;
		int padLeft =0;
		if (pStyle.has("padding")) {
			int padding = pStyle.optInt("padding");
			padLeft += padding;
			padRight += padding;
		}
		if (pStyle.has("padding-left")) {
			padLeft += pStyle.optInt("padding-left");
		}
		if (pStyle.has("padding-right")) {
			padRight += pStyle.optInt("padding-right");
		}
		qButton.setPadding(padLeft, 0, padRight, 0);
		if (pStyle.has("button")) {
			createShapeDrawable = true;
			JSONObject buttonStyle = pStyle.optJSONObject("button");
			float roundPx = 8;
			if (buttonStyle.has("backgroundColor")) {
				String buttonColor = buttonStyle.optString("backgroundColor");
				GradientDrawable buttonShape = new GradientDrawable();
				buttonShape.setCornerRadius(roundPx );
				buttonShape.setColor(Color.parseColor(buttonColor));
				if(Build.VERSION.SDK_INT < 16) qButton.setBackgroundDrawable(buttonShape);
				else 	qButton.setBackground(buttonShape);
			}
			if (buttonStyle.has("font")) {
				JSONObject fontStyle = buttonStyle.optJSONObject("font");
				if (fontStyle.has("color")) {
					String fontColor = fontStyle.optString("color");
					qButton.setTextColor(Color.parseColor(fontColor));
				}
	            try {
	                if (buttonStyle.has("font") && buttonStyle.getJSONObject("font").has("name")) {
	                    qButton.setTypeface(AppSession.getInstance().getTypeface(buttonStyle.getJSONObject("font").getString("name")));
	                }
	                if (buttonStyle.has("font") && buttonStyle.getJSONObject("font").has("size")) {
	                    qButton.setTextSize((float) (buttonStyle.getJSONObject("font").getDouble("size")));
	                }
	            } catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return createShapeDrawable;
	}
	
	/**
	 * Sums padding the same way as applyViewStyle, then hands off to applyLayoutAndPadding. That
	 * method may also replace the layout params and drop padding on MATCH_PARENT axes.
	 */
	public static void applyPadding(View qView, JSONObject pStyle) {
		int marginLeft = 0;
		int marginRight = 0;
		int marginTop = 0;
		int marginBottom = 0;
        
		int allMargin = pStyle.optInt("padding", 0);

		marginLeft += allMargin;
		marginRight += allMargin;
		marginTop += allMargin;
		marginBottom += allMargin;

        marginLeft += pStyle.optInt("padding-left", 0);
        marginRight += pStyle.optInt("padding-right", 0);
        marginTop += pStyle.optInt("padding-top", 0);
        marginBottom += pStyle.optInt("padding-bottom", 0);

        applyLayoutAndPadding(qView, pStyle, marginLeft, marginTop, marginRight, marginBottom);
	}
	
	/**
	 * Reads background.color. A missing or empty colour leaves the background untouched, while an
	 * unparseable one throws IllegalArgumentException.
	 */
	public static void applyBackground(View qView, JSONObject pStyle) {
		if(qView != null && pStyle != null && pStyle.optJSONObject("background") != null)
		{
			String colorTxt = pStyle.optJSONObject("background").optString("color");
			
			if(colorTxt != null && colorTxt.length() > 0)
				qView.setBackgroundColor(Color.parseColor(colorTxt));
		}
    }
}
