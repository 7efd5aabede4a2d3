/*
 * Stand-in for Google Maps' LatLngBounds (not served by any registry reached here): the smallest
 * box holding the points it was built from.
 */
package com.google.android.gms.maps.model;

public class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
