package com.quarerex.majordomo.customlayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarerex.ais.R;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerIndicator. A simple view that shows a bubble for each page out of
 * available pages.
 */
public class SimpleViewPagerIndicator extends LinearLayout implements
		OnPageChangeListener {

	/**
	 * LogCat tag.
	 */
	private static final String TAG = SimpleViewPagerIndicator.class.getSimpleName();


	/** The container that holds bubble views. */
	private LinearLayout indicatorContainer;

	/** Page change listener. */
	private OnPageChangeListener pageChangeListener;

	/** ViewPager of this indicator. */
	ViewPager viewPager;

	/**
	 * Holds one ImageView per page, in page order, matching the tags set in refreshIndicators.
	 */
	private List indicators;

	private OnClickListener itemClickListener = new IndicatorClickListener(this);
	private Context context;

	/**
	 * Default constructor.
	 * 
	 * @param context
	 *            The application's environment.
	 */
	public SimpleViewPagerIndicator(Context context) {
		super(context);
		this.context=context;
		initViews();
	}

	/**
	 * Default constructor with attributes.
	 * 
	 * @param context
	 *            The application's environment.
	 * @param attrs
	 *            The attributes defined in the XML layout.
	 */
	public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initViews();
		
	}

	/**
	 * Initializes views for the indicator.
	 */
	private void initViews() {
	
		// If no inflater is returned, indicatorContainer and indicators stay null, and
		// refreshIndicators would then fail.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (inflater != null) {
			inflater.inflate(R.layout.view_pager_indicator, this);

			indicatorContainer = (LinearLayout) findViewById(R.id.pager_indicator_container);
			indicators=new ArrayList();
		}
	}

	/**
	 * Sets current item of the indicator (lights up current item's bubble).
	 * 
	 * @param item
	 *            The index of the selected item.
	 */
	private void setCurrentItem(final int item) {

		if (viewPager == null || viewPager.getAdapter() == null)
			return;

		// It assumes refreshIndicators ran after the adapter's count last changed. A larger count
		// than the list makes get(i) throw.
		final int bubbleCount = viewPager.getAdapter().getCount();
		for (int i = 0; i < bubbleCount; i++) {
			ImageView view = (ImageView) indicators.get(i);
			if (view != null) {
				if (i == item) {
					view.setImageResource(R.drawable.bulb_lit);
				} else {
					view.setImageResource(R.drawable.bulb_unlit);
				}
			}
		}
	}

	/**
	 * Rebuilds one bubble per page of the adapter.
	 */
	public void refreshIndicators() {
		// Without a pager or adapter the existing bubbles are left untouched.
		if (viewPager == null || viewPager.getAdapter() == null)
			return;
		indicatorContainer.removeAllViews();
		// Clears the list so indexes restart at 0 and line up with page positions.
		indicators.removeAll(indicators);
		for( int i = 0; i < viewPager.getAdapter().getCount(); i++ ){
			ImageView view = new ImageView(context);
			if( i == viewPager.getCurrentItem() ){
				view.setImageResource(R.drawable.bulb_lit);
			}
			else{
				view.setImageResource(R.drawable.bulb_unlit);
			}
			// The tag is the page index, which IndicatorClickListener reads back as an Integer.
			view.setTag(i);
			view.setOnClickListener(itemClickListener);
			indicators.add(view);
			indicatorContainer.addView(view);
		}
		
	}

	/**
	 * Handles change events of the pager and lights up current item's icon.
	 * 
	 * @param index
	 *            The index of the selected item.
	 */
	@Override
	public void onPageSelected(final int index) {
		// The bubble is updated before the forwarded listener runs, so that listener already sees
		// the new state.
		setCurrentItem(index);

		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(index);
		}
	}

	/**
	 * Wrapper for the listener.
	 * 
	 * @param position
	 *            Position index of the first page currently being displayed.
	 *            Page position+1 will be visible if positionOffset is nonzero.
	 * @param positionOffset
	 *            Value from [0, 1) indicating the offset from the page at
	 *            position.
	 * @param positionOffsetPixels
	 *            Value in pixels indicating the offset from position.
	 */
	@Override
	public void onPageScrolled(final int position,
			final float positionOffset, final int positionOffsetPixels) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrolled(position, positionOffset,
					positionOffsetPixels);
		}
	}

	/**
	 * Wrapper for the listener.
	 * 
	 * @param state
	 *            The new scroll state.
	 */
	@Override
	public void onPageScrollStateChanged(final int state) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrollStateChanged(state);
		}
	}

	/**
	 * Gets the page change listener that is set to the pager.
	 * 
	 * @return The page change listener that is set to the pager.
	 */
	public OnPageChangeListener getOnPageChangeListener() {
		return pageChangeListener;
	}

	/**
	 * Gets the pager that this indicator is associated with.
	 * 
	 * @return The pager.
	 */
	public ViewPager getViewPager() {
		return viewPager;
	}

	/**
	 * Sets the listener that is notified of the pager's events after the
	 * indicator has handled them.
	 * 
	 * @param listener
	 *            The page change listener.
	 */
	public void setOnPageChangeListener(
			final OnPageChangeListener listener) {
		// Keeps a reference for the input listener.
		pageChangeListener = listener;
	}

	/**
	 * Sets the pager and registers this indicator as its page change listener.
	 * 
	 * @param p
	 *            The pager instance.
	 */
	public void setViewPager(final ViewPager p) {
		// p must not be null. This replaces any listener already on the pager, so extra listeners
		// go through setOnPageChangeListener.
		this.viewPager = p;
		// This does not build the bubbles, so refreshIndicators must be called once the adapter is
		// set.
		this.viewPager.setOnPageChangeListener(this);
	}
}
