package com.quarerex.majordomo.converter.modules;

/**
 * Where the map module shows search results: dimming markers on the map, or in a result list.
 */
public enum DisplayMode {
	ON_MAP, IN_LIST
}
