package com.quarerex.majordomo.converter.cell;

/**
 * Highlights the phone row while it is pressed.
 */
class PhoneTouchListener extends RowTouchListener {

	/**
	 * Adds nothing to RowTouchListener; the type only names the row it serves.
	 */
	PhoneTouchListener(StaffCellBinder owner) {
		super(owner);
	}
}
