package com.quarerex.majordomo.converter.cell;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

/**
 * Highlights a staff cell's contact row while it is pressed; the tap itself goes on to the row's
 * click listener.
 */
class RowTouchListener implements View.OnTouchListener {

	/**
	 * Alpha 0x40 keeps the row's content readable; it is the same value as ModuleItemAdapter's
	 * selected color.
	 */
	private static final int PRESSED_COLOR = Color.argb(0x40, 0x33, 0xB5, 0xE5);

	final StaffCellBinder owner;

	RowTouchListener(StaffCellBinder owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundColor(PRESSED_COLOR);
				break;
			case MotionEvent.ACTION_UP:
			// CANCEL also clears, so a press that turns into a scroll leaves no highlight.
			case MotionEvent.ACTION_CANCEL:
				v.setBackgroundColor(Color.TRANSPARENT);
				break;
			default:
				break;
		}
		// False leaves the event unconsumed, so the row's click listener still gets the tap.
		return false;
	}
}
