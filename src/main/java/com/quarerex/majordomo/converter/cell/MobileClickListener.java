package com.quarerex.majordomo.converter.cell;

import android.content.Intent;
import android.net.Uri;

/**
 * A tap on the mobile row texts the number.
 */
class MobileClickListener extends ContactClickListener {

	MobileClickListener(StaffCellBinder owner, String value) {
		// With ACTION_SENDTO, smsto: opens a new message to the encoded number.
		super(owner, Intent.ACTION_SENDTO, "smsto:" + Uri.encode(value));
	}
}
