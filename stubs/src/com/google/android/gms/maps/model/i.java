/*
 * Stand-in for Google Maps' LatLngBounds.Builder (not served by any registry reached here).
 */
package com.google.android.gms.maps.model;

public class i {

    private LatLng southwest;
    private LatLng northeast;

    /** include */
    public i a(LatLng point) {
        if (southwest == null) {
            southwest = point;
            northeast = point;
        } else {
            southwest = new LatLng(Math.min(southwest.latitude, point.latitude), Math.min(southwest.longitude, point.longitude));
            northeast = new LatLng(Math.max(northeast.latitude, point.latitude), Math.max(northeast.longitude, point.longitude));
        }
        return this;
    }

    /** build: like the real builder, it needs at least one point. */
    public LatLngBounds a() {
        if (southwest == null) {
            throw new IllegalStateException("no included points");
        }
        return new LatLngBounds(southwest, northeast);
    }
}
