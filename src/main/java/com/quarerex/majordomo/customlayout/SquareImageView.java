/*
 * Image view measured as a square: the height is always set to the width that getDefaultSize takes
 * from the width spec and the suggested minimum.
 */
package com.quarerex.majordomo.customlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public SquareImageView(Context context, AttributeSet attrs) {

		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(),
				widthMeasureSpec);
		setMeasuredDimension(width, width); // Snap to width 
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Passing w as the new height keeps size-change handling in line with the square measure
		// above.
		super.onSizeChanged(w, w, oldw, oldh);
	}

}
