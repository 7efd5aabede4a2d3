/*
 * Holds a result row's three TextViews; ResultsAdapter stores it as the row's tag and reuses it.
 */
package com.quarerex.majordomo.search;

import android.widget.TextView;

public class ResultViewHolder {
	TextView resultText;
	TextView pathText;
	TextView parentText;
}
