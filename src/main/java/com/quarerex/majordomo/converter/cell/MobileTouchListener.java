package com.quarerex.majordomo.converter.cell;

/**
 * Highlights the mobile row while it is pressed.
 */
class MobileTouchListener extends RowTouchListener {

	/**
	 * Adds nothing to RowTouchListener; the type only names the row it serves.
	 */
	MobileTouchListener(StaffCellBinder owner) {
		super(owner);
	}
}
