/*
 * Keeps data source settings in a map keyed by JSON key names, filled first by applyDefaults and
 * then by parse. The "dataSource" entry becomes a ModuleSource built from a nested object's url
 * and dataType, and getUrl and getDataType derive their results from it. Headers are kept apart in
 * a field. The "searches" array is stored as it is.
 */
package com.quarerex.majordomo.datasource;

import java.util.HashMap;

import com.quarerex.majordomo.net.DataFormat;
import com.quarerex.majordomo.loader.template.ParamSet;
import com.quarerex.majordomo.loader.store.ModuleSource;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefaultDataSource extends DataSource {

  public static String DATA_SOURCE_KEY = "dataSource";
  public static String DATA_TYPE_KEY = "dataType";
  public static String URL_KEY = "url";
  public static String HEADERS_KEY = "headers";
  private static final String SEARCHES_KEY = "searches";

  ParamSet headers = null;
  /**
   * Raw map whose values may be a ModuleSource, a JSONArray or a subclass value such as an enum or
   * a Boolean, so the getters cast on read.
   */
  HashMap values;

  /**
   * The json argument is not read here; the factory calls applyDefaults and parse after
   * construction.
   */
  public DefaultDataSource(JSONObject json) {
    values = new HashMap();
  }

  private void parseSource(JSONObject json) {
    if (json == null || !json.has(DATA_SOURCE_KEY)) {
      return;
    }
    // An object value gives a URL source. An array value gives a ModuleSource with all nulls,
    // which still makes hasDataSource true. Any other type leaves the defaulted null in place.
    JSONObject source = json.optJSONObject(DATA_SOURCE_KEY);
    ModuleSource sourcePointer;
    if (source != null) {
      parseUrlSource(source);
    } else {
      JSONArray sourceArray = json.optJSONArray(DATA_SOURCE_KEY);
      if (sourceArray != null) {
        sourcePointer = new ModuleSource(null, null, null);
        values.put(DATA_SOURCE_KEY, sourcePointer);
      }
    }
  }

  private void parseUrlSource(JSONObject json) {
    // optString returns an empty string for a missing key, so ModuleSource receives "" rather than
    // null.
    String url = json.optString(URL_KEY);
    String dataType = json.optString(DATA_TYPE_KEY);
    ModuleSource sourcePointer = new ModuleSource(url, dataType, null);
    values.put(DATA_SOURCE_KEY, sourcePointer);
    parseHeaders(json);
  }

  private void parseHeaders(JSONObject json) {
    JSONObject headersJson = json.optJSONObject(HEADERS_KEY);

    if (headersJson != null) {
      // headers stays null when the key is absent or its value is not an object.
      headers = ParamSet.fromJson(headersJson);
    }
  }

  private void parseSearches(JSONObject json) {
    if (json == null || !json.has(SEARCHES_KEY)) {
      return;
    }
    // optJSONArray gives null for a non-array value, which leaves hasSearches false.
    values.put(SEARCHES_KEY, json.optJSONArray(SEARCHES_KEY));
  }

  protected Object get(String key) {
    return values.get(key);
  }

  protected void applyDefaults() {
    // Both keys are set to null. hasDataSource and hasSearches test the value, not whether the key
    // is present.
    values.put(SEARCHES_KEY, null);
    values.put(DATA_SOURCE_KEY, null);
  }

  protected void put(String key, Object value) {
    // Null or empty keys and null values are ignored, so put can never clear an entry.
    if (key != null && !key.isEmpty() && value != null) {
      values.put(key, value);
    }
  }

  protected void parse(JSONObject json) {
    parseSource(json);
    parseSearches(json);
  }

  public boolean hasDataSource() {
    return values.get(DATA_SOURCE_KEY) != null;
  }

  public ParamSet getHeaders() {
    return headers;
  }

  public DataFormat getDataType() {
    DataFormat dataType = DataFormat.UNKNOWN;
    ModuleSource source = (ModuleSource) values.get(DATA_SOURCE_KEY);
    if (source != null) {
      dataType = source.getFormat();
    }
    return dataType;
  }

  public String getUrl() {
    ModuleSource source = (ModuleSource) values.get(DATA_SOURCE_KEY);
    // Returns an empty string, not null, when there is no source or the source has no URL.
    return source != null && source.getUrl() != null ? source.getUrl() : "";
  }

  public boolean hasSearches() {
    return values.get(SEARCHES_KEY) != null;
  }

  public JSONArray getSearches() {
    return (JSONArray) values.get(SEARCHES_KEY);
  }

}
