/*
 * Stand-in for Google Maps' MarkerOptions (not served by any registry reached here).
 */
package com.google.android.gms.maps.model;

public class MarkerOptions {

    private LatLng position;
    private String title;
    private String snippet;
    private float alpha = 1.0f;

    /** position */
    public MarkerOptions a(LatLng position) {
        this.position = position;
        return this;
    }

    /** title */
    public MarkerOptions a(String title) {
        this.title = title;
        return this;
    }

    /** snippet */
    public MarkerOptions b(String snippet) {
        this.snippet = snippet;
        return this;
    }

    /** alpha */
    public MarkerOptions b(float alpha) {
        this.alpha = alpha;
        return this;
    }

    /** getPosition */
    public LatLng c() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public float getAlpha() {
        return alpha;
    }
}
