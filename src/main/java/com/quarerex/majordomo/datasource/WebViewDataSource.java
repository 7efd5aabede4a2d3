/*
 * Adds a zoomedOut flag to the default settings, which stays false unless the JSON carries the
 * key.
 */
package com.quarerex.majordomo.datasource;

import org.json.JSONObject;

public class WebViewDataSource extends DefaultDataSource {

  private static String ZOOMED_OUT_KEY = "zoomedOut";

  public WebViewDataSource(JSONObject json) {
    super(json);
  }

  protected void applyDefaults() {
    super.applyDefaults();
    put(ZOOMED_OUT_KEY, false);
  }

  protected void parse(JSONObject json) {
    super.parse(json);

    if (json.has(ZOOMED_OUT_KEY)) {
      Boolean zoomedValue = json.optBoolean(ZOOMED_OUT_KEY);
      put(ZOOMED_OUT_KEY, zoomedValue);
    }
  }

  public boolean isZoomedOut() {
    // The false default ensures a Boolean is always stored, so this unboxing never meets null.
    return (Boolean) get(ZOOMED_OUT_KEY);
  }
}
