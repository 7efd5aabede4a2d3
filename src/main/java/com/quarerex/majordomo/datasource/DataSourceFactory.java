/*
 * Builds a DataSource chosen by module type, seeds its defaults, then parses the JSON.
 */
package com.quarerex.majordomo.datasource;

import org.json.JSONObject;

public class DataSourceFactory {

  public static DataSource create(JSONObject json, String moduleType) {
    DataSource dataSourceValue;
    // Null, empty or unrecognized module types all fall back to DefaultDataSource, and the match
    // is case-sensitive.
    if (moduleType == null || moduleType.isEmpty()) {
      dataSourceValue = new DefaultDataSource(json);
    } else {
      if (moduleType.equals("webView")) {
        dataSourceValue = new WebViewDataSource(json);
      } else if (moduleType.equals("flickr")) {
        dataSourceValue = new FlickrDataSource(json);
      } else {
        dataSourceValue = new DefaultDataSource(json);
      }
    }
    // Defaults come first so that parsed values overwrite them; with null json only the defaults
    // remain.
    dataSourceValue.applyDefaults();
    if (json != null) {
      dataSourceValue.parse(json);
    }
    return dataSourceValue;
  }
}
