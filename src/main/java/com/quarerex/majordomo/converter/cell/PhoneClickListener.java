package com.quarerex.majordomo.converter.cell;

import android.content.Intent;
import android.net.Uri;

/**
 * A tap on the phone row dials the number.
 */
class PhoneClickListener extends ContactClickListener {

	PhoneClickListener(StaffCellBinder owner, String value) {
		// ACTION_DIAL only fills in the dialer; the user still places the call.
		super(owner, Intent.ACTION_DIAL, "tel:" + Uri.encode(value));
	}
}
