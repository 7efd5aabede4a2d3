/*
 * Turns an on-tap JSON action into an intent for another app. It reads action.data.type and, for
 * mapDirections, mailto, tel or link (matched ignoring case), builds a view, send-to or call
 * intent from that data's fields. It then starts the intent from the session's context. Any other
 * type starts nothing. JSON errors are printed and dropped, and when no app can take the intent a
 * long toast tells the user.
 */
package com.quarerex.majordomo.converter.ontap;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.quarerex.majordomo.core.AppSession;

import org.json.JSONException;
import org.json.JSONObject;

public class ExternalLinkAction implements OnTap {

	@Override
	public void execute(JSONObject onTapJson, FragmentManager fragmentManager,Context host, int content) {

		Intent intent = null;
		String type=null;
		try {
			type=onTapJson.getJSONObject("action").getJSONObject("data").getString("type");
		} catch (JSONException e1) {
			
			e1.printStackTrace();
		}
		// Any missing level on the action/data/type path throws above and leaves type null, so
		// nothing is built.
		if (type == null) {
			return;
		}
		try {
			// --- map directions ---
			
			if (type.equalsIgnoreCase("mapDirections")){
				// The destination comes from data.to as strings and goes into the URL as written:
				// latitude "59.3" and longitude "18.1" give daddr=59.3,18.1.
				String lat=onTapJson.getJSONObject("action").getJSONObject("data").getJSONObject("to").getString("latitude");
				String lon=onTapJson.getJSONObject("action").getJSONObject("data").getJSONObject("to").getString("longitude");
		
				String google="http://maps.google.com/maps?daddr="+lat+","+lon;
				intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(google));
			}				
			// --- send mail ---
			else if (type.equalsIgnoreCase("mailto")){
				String emailAddress = onTapJson
						.getJSONObject("action").getJSONObject("data").getString("src");
				intent = new Intent(android.content.Intent.ACTION_SENDTO);
				// The address is URI-encoded, so reserved characters in it are percent-escaped
				// instead of being read as URI syntax.
				intent.setData(Uri.parse("mailto:" + Uri.encode(emailAddress)));
			}
			// --- call number ---
			else if (type.equalsIgnoreCase("tel")) {
				// Unlike mailto, src is not encoded here: it follows "tel:" exactly as given.
				String phoneNumber = "tel:"
						+ onTapJson.getJSONObject("action")
								.getJSONObject("data").getString("src");
				// ACTION_CALL places the call directly instead of opening the dialer with the
				// number filled in.
				intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse(phoneNumber));

			}
			// --- open link ---
			else if (type.equalsIgnoreCase("link")) {
				String urlString = onTapJson.getJSONObject("action")
						.getJSONObject("data").getString("src");
				if (!urlString.startsWith("http://")
						&& !urlString.startsWith("https://")) {
					urlString = "http://" + urlString;
				}
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(urlString));
			}
			// intent is still null for an unrecognised type, so such taps do nothing.
			if (intent != null)	AppSession.getInstance().getContext().startActivity(intent);

		} catch (JSONException e) {
			e.printStackTrace();
		}catch (ActivityNotFoundException e) {
			// startActivity throws ActivityNotFoundException when no installed app resolves the
			// intent.
			Toast.makeText(AppSession.getInstance().getContext(), "No application can handle this request,", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}

	}

}
