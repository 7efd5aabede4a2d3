/*
 * The two search modes; the fragment only swaps the mode buttons' icons to mark the chosen one.
 */
package com.quarerex.majordomo.search;

enum SearchMode {
	BY_TAG,
	BY_CONTENT;
}
