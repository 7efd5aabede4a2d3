/*
 * Adds a view type to the default settings. It is read from the "flickrtype" key and matched
 * case-insensitively against two string resources. Anything else, including a missing key, maps to
 * PHOTOSTREAM.
 */
package com.quarerex.majordomo.datasource;

import android.content.Context;

import com.quarerex.ais.R;
import com.quarerex.majordomo.core.AppSession;

import org.json.JSONObject;

public class FlickrDataSource extends DefaultDataSource {

  private static String TYPE_KEY = "flickrtype";

  public FlickrDataSource(JSONObject json) {
    super(json);
  }

  private FlickrViewType toFlickrType(String type) {
    FlickrViewType returnType;
    // The session context must be set, because the labels to match come from app resources.
    Context context = AppSession.getInstance().getContext();

    if (type.equalsIgnoreCase(context.getResources().getString(R.string.flickr_module_photostream))) {
      returnType = FlickrViewType.PHOTOSTREAM;
    } else if (type.equalsIgnoreCase(context.getResources().getString(R.string.flickr_module_sets))) {
      returnType = FlickrViewType.SETS;
    } else {
      returnType = FlickrViewType.PHOTOSTREAM;
    }

    return returnType;
  }

  /**
   * Runs after the parent's parsing. json is non-null here only because the factory calls parse
   * with non-null json.
   */
  private void parseSource(JSONObject json) {
    String type = "";

    if (json.has(TYPE_KEY)) {
      type = json.optString(TYPE_KEY);
    }

    FlickrViewType value = toFlickrType(type);
    values.put(TYPE_KEY, value);
  }

  @Override
  protected void applyDefaults() {
    super.applyDefaults();
    // This default is what remains when parse never runs, which happens when the factory gets null
    // json.
    put(TYPE_KEY, FlickrViewType.PHOTOSTREAM);
  }

  @Override
  protected void parse(JSONObject json) {
    super.parse(json);
    parseSource(json);
  }

  public boolean isPhotostream() {
    // Enum constants compare by identity, so == gives an exact match.
    return (FlickrViewType) values.get(TYPE_KEY) == FlickrViewType.PHOTOSTREAM;
  }

  public boolean isSets() {
    return (FlickrViewType) values.get(TYPE_KEY) == FlickrViewType.SETS;
  }
}
