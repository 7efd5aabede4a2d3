/*
 * Resolves header colours from the JSON configuration, falling back to colour resources when a
 * value is missing or is not a valid colour string.
 */
package com.quarerex.majordomo.support;

import android.content.Context;
import android.graphics.Color;

import com.quarerex.ais.R;
import com.quarerex.majordomo.core.AppSession;

import org.json.JSONException;
import org.json.JSONObject;

public class HeaderColors {
	
	private static final String APP_KEY = "app";
	private static final String STYLE_KEY = "style";
	private static final String HEADER_KEY = "header";
	private static final String BACKGROUND_COLOR_KEY = "backgroundColor";
	private static final String FONT_KEY = "font";
	private static final String COLOR_KEY = "color";
	
	/**
	 * Reads app/style/header/backgroundColor from the session config through
	 * AppConfig.getValueAtPath. A null config, an empty string or an unparseable colour keeps the
	 * resource default.
	 */
	public static int getHeaderBackgroundColor(Context context) {
		int returnColor = context.getResources().getColor(R.color.header_background_color_default);
		JSONObject mainJson = AppSession.getInstance().getConfig();
		if (mainJson != null) {
			String colorString = AppConfig.getValueAtPath(mainJson, APP_KEY + "/" + STYLE_KEY + "/" + HEADER_KEY + "/" + BACKGROUND_COLOR_KEY);
			if (colorString != null && !colorString.isEmpty()) {
				try {
					returnColor = Color.parseColor(colorString);
				} catch (IllegalArgumentException e) {
					
				}
			}
		}
		
		return returnColor;
	}
	
	/**
	 * Unlike the background lookup, the path header/font/color is resolved relative to the JSON
	 * passed in, not the app root. A missing level (JSONException) or a bad colour
	 * (IllegalArgumentException) keeps the default.
	 */
	public static int getHeaderFontColor(Context context, JSONObject mainJson) {
		int returnColor = context.getResources().getColor(R.color.header_font_color_default);
		try {
			returnColor = Color.parseColor(mainJson.getJSONObject(HEADER_KEY).getJSONObject(FONT_KEY).getString(COLOR_KEY));
		} catch (JSONException | IllegalArgumentException e) {
			
		}
		
		return returnColor;
	}
}
