/*
 * Plays the video whose id is at action.id. It uses the YouTube app's play intent when the device
 * can resolve one, and otherwise opens the watch page in a viewer. Any failure, including a
 * missing id, is printed and nothing starts.
 */
package com.quarerex.majordomo.converter.ontap;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;

import com.google.android.youtube.player.YouTubeIntents;
import com.quarerex.majordomo.core.AppSession;

import org.json.JSONObject;

public class YoutubeAction implements OnTap {

	@Override
	public void execute(JSONObject onTapJson, FragmentManager fragmentManager,Context host, int content) {

		try {
			String youtubeID=onTapJson.getJSONObject("action").getString("id");
			if (YouTubeIntents.canResolvePlayVideoIntent(AppSession.getInstance().getContext())) {


					Intent intent = YouTubeIntents.createPlayVideoIntent(AppSession.getInstance().getContext(), youtubeID);
					AppSession.getInstance().getContext().startActivity(intent);

			}
			else {
				
				// The id is appended unencoded as the watch URL's v parameter.
				AppSession.getInstance().getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v="+youtubeID)));
			}
			
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

}
