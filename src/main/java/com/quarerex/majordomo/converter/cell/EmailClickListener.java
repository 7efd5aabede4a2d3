package com.quarerex.majordomo.converter.cell;

import android.content.Intent;
import android.net.Uri;

/**
 * A tap on the email row mails the address.
 */
class EmailClickListener extends ContactClickListener {

	EmailClickListener(StaffCellBinder owner, String value) {
		// The value is percent-encoded, so spaces or '+' cannot split the address.
		super(owner, Intent.ACTION_SENDTO, "mailto:" + Uri.encode(value));
	}
}
