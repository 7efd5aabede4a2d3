/*
 * Turns the feed reply into list rows on the fragment, reached through the PageIdListener that
 * created this listener. Each item of the "entries" array becomes a "facebookCell" JSON holding
 * the trimmed title and content. When the content markup contains them, the first image URL and
 * the first link URL are added as well. Rows are added one by one, with a refresh after each. A
 * JSON error stops the loop and keeps the rows already added. The loading indicator is hidden
 * afterwards either way.
 */
package com.quarerex.majordomo.converter.modules;

import com.android.volley.Response;
import com.quarerex.majordomo.core.AppSession;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FeedEntriesListener implements Response.Listener<JSONObject> {

	final PageIdListener listener;
	
	FeedEntriesListener(PageIdListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onResponse(JSONObject json) {
		parseEntries(json);
	}
	
	public void parseEntries(JSONObject json) {
		try {
			JSONArray array = json.getJSONArray("entries");
			for(int i=0; i<array.length(); i++) {
				JSONObject entry = array.getJSONObject(i);
				String title = entry.getString("title").trim();
				String content = entry.getString("content").trim();				

				JSONObject post = new JSONObject();
				post.put("type", "facebookCell");
				post.put("title", title);
				post.put("data", new JSONObject());
				post.getJSONObject("data").put("description", content);
				
				// parsing img src to get post image
				String regex = "(<)(img)(\\s+).*?(src)(=)(\")" + "((?:http|https)(?::\\/{2}[\\w]+)(?:[\\/|\\.]?)(?:[^\\s\"]*))" + "(\")";
				Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
				Matcher m = p.matcher(content);				
				if(m.find()) {
					String img = m.group(7);
					if(img != null && img.length() > 0) {
						post.getJSONObject("data").put("image", new JSONObject());
						post.getJSONObject("data").getJSONObject("image").put("src", img);
					}
				}

				// parsing href to get post url
				String regex2 = "(<)(a).*?(href)(=)(\")" + "((?:http|https)(?::\\/{2}[\\w]+)(?:[\\/|\\.]?)(?:[^\\s\"]*))" + "(\")";
				Pattern p2 = Pattern.compile(regex2, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
				Matcher m2 = p2.matcher(content);				
				if(m2.find()) {
					String href = m2.group(6);
					post.getJSONObject("data").put("link", href);
				}
				
				listener.facebookFeedFragment.adapter.addEntry(post, false);
				listener.facebookFeedFragment.adapter.notifyDataSetChanged();
			}
			

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Also after an empty feed or one that could not be read.
		AppSession.getInstance().hideLoading();
	}
	
}
