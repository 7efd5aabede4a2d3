/*
 * Abstract contract for a module's data source. Subclasses keep settings behind get and put, seed
 * them with applyDefaults, then read JSON in parse. The public getters expose the URL, format,
 * headers and searches.
 */
package com.quarerex.majordomo.datasource;

import com.quarerex.majordomo.net.DataFormat;
import com.quarerex.majordomo.loader.template.ParamSet;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class DataSource {

  protected abstract Object get(String key);

  protected abstract void applyDefaults();

  protected abstract void put(String key, Object value);

  protected abstract void parse(JSONObject json);

  public abstract boolean hasDataSource();

  public abstract ParamSet getHeaders();

  public abstract DataFormat getDataType();

  public abstract String getUrl();

  public abstract boolean hasSearches();

  public abstract JSONArray getSearches();
}
