package com.quarerex.majordomo.converter.modules;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * The event's picture: as wide as the page, as high as its aspect ratio makes it.
 */
class EventImageView extends ImageView {

	final EventFragment fragment;

	EventImageView(EventFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
		setScaleType(ScaleType.FIT_CENTER);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable image = getDrawable();
		// With no picture or no known width the ratio cannot be computed, so default measuring
		// applies.
		if (image == null || image.getIntrinsicWidth() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Integer division rounds down: a 400x300 picture at 1080 px wide is 1080*300/400 = 810
		// high. The height spec is not consulted.
		setMeasuredDimension(width, width * image.getIntrinsicHeight() / image.getIntrinsicWidth());
	}
}
