/*
 * Keeps a single line of text inside the view's width. The size the view starts with is the
 * ceiling, and on every size or text change fitText restarts from it, stepping the paint's size
 * down 1 px at a time until the text fits the width minus padding or reaches 8 sp.
 */
package com.quarerex.majordomo.customlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A single-line TextView whose text shrinks, down to a minimum size, until it fits its width.
 */
public class AutoResizeTextView extends TextView {

	private static final float MIN_TEXT_SIZE_SP = 8;

	private float maxTextSize;

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Restarting from this size on each fit lets shorter text grow back to the original size.
		maxTextSize = getTextSize();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitText(w);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		fitText(getWidth());
	}

	private void fitText(int width) {
		int available = width - getPaddingLeft() - getPaddingRight();
		// The TextView constructor sets text before this class's constructor body runs, so
		// onTextChanged arrives while maxTextSize is still 0; before layout the width is 0 as
		// well.
		if (available <= 0 || maxTextSize == 0) {
			return;
		}
		float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP, getResources().getDisplayMetrics());
		float size = maxTextSize;
		getPaint().setTextSize(size);
		String text = getText().toString();
		while (size > minSize && getPaint().measureText(text) > available) {
			// Steps are whole pixels, so the result can land just under the minimum. For example,
			// with a minimum of 10.5 px, 11 still counts as above it, and one more step gives 10.
			size -= 1;
			getPaint().setTextSize(size);
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
