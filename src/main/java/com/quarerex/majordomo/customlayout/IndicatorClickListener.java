/*
 * Moves the indicator's pager to the page index that refreshIndicators stored as the clicked
 * bubble's Integer tag.
 */
package com.quarerex.majordomo.customlayout;

import android.view.View;

class IndicatorClickListener implements View.OnClickListener {

	final SimpleViewPagerIndicator indicator;

	IndicatorClickListener(SimpleViewPagerIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public void onClick(View v) {
		int newIndex = (Integer) v.getTag();
		indicator.viewPager.setCurrentItem(newIndex);
	}

}
