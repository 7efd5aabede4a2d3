/*
 * Stand-in for Google Maps' LatLngBounds and its Builder (not served by any registry reached here):
 * the smallest box holding the points it was built from.
 */
package com.google.android.gms.maps.model;

public class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static class Builder {

        private LatLng southwest;
        private LatLng northeast;

        public Builder include(LatLng point) {
            if (southwest == null) {
                southwest = point;
                northeast = point;
            } else {
                // Plain min and max, unlike Google Maps, which may wrap across the antimeridian.
                southwest = new LatLng(Math.min(southwest.latitude, point.latitude), Math.min(southwest.longitude, point.longitude));
                northeast = new LatLng(Math.max(northeast.latitude, point.latitude), Math.max(northeast.longitude, point.longitude));
            }
            return this;
        }

        /** Like the real builder, it needs at least one point. */
        public LatLngBounds build() {
            if (southwest == null) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(southwest, northeast);
        }
    }
}
