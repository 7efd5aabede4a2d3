package com.quarerex.majordomo.converter.cell;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * Opens a staff cell's contact row (phone, mobile or email) in the app that handles its address.
 */
class ContactClickListener implements View.OnClickListener {

	final StaffCellBinder owner;
	private final String action;
	private final String address;

	ContactClickListener(StaffCellBinder owner, String action, String address) {
		this.owner = owner;
		this.action = action;
		this.address = address;
	}

	@Override
	public void onClick(View v) {
		// With no app for the action and scheme, the tap shows a toast and does not crash.
		try {
			// Uri.parse does not check the address, so an address no app accepts shows up only as
			// ActivityNotFoundException.
			v.getContext().startActivity(new Intent(action, Uri.parse(address)));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(v.getContext(), "No application can handle this request.", Toast.LENGTH_LONG).show();
		}
	}
}
