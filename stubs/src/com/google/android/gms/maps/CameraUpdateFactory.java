/*
 * Stand-in for Google Maps' CameraUpdateFactory (not served by any registry reached here).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class b_2 {

    /** newLatLngBounds */
    public static a_2 a(LatLngBounds bounds, int padding) {
        return new a_2(bounds, padding, null, 0);
    }

    /** newLatLngZoom */
    public static a_2 a(LatLng target, float zoom) {
        return new a_2(null, 0, target, zoom);
    }
}
