/*
 * Shared JSON key name for data source configuration.
 */
package com.quarerex.majordomo.datasource;

public class DataSourceConstants {

  public static final String OPTIONS_KEY = "options";
}
