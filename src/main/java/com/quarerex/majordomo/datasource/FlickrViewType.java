/*
 * The two view modes a FlickrDataSource can hold, visible only within this package.
 */
package com.quarerex.majordomo.datasource;

enum FlickrViewType {
  PHOTOSTREAM, 
  SETS;
}
