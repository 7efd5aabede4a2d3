package com.quarerex.majordomo.converter.cell;

/**
 * Highlights the email row while it is pressed.
 */
class EmailTouchListener extends RowTouchListener {

	/**
	 * Adds nothing to RowTouchListener; the type only names the row it serves.
	 */
	EmailTouchListener(StaffCellBinder owner) {
		super(owner);
	}
}
