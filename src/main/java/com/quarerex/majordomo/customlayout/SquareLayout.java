package com.quarerex.majordomo.customlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 
 * Makes a frame that has same height as width
 * 
 */
public class SquareLayout extends LinearLayout {

	public SquareLayout(Context context) {
		super(context);
	}

	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The children are measured against the width spec for both axes, while the final edge is
		// the smaller of the two spec sizes, or the width when the height is unspecified.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);

		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		int edgeSize = 0;
		// use the smaller of width and height; an unspecified height sets no bound
		if (w <= h || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED)
			edgeSize = w;
		else
			edgeSize = h;

		setMeasuredDimension(edgeSize, edgeSize);
	}

}
