/*
 * Stand-in for Google Maps' MarkerOptions (not served by any registry reached here).
 */
package com.google.android.gms.maps.model;

/**
 * Chainable setters store a marker's position, title, snippet and alpha; alpha starts at 1, the
 * rest at null.
 */
public class MarkerOptions {

    private LatLng position;
    private String title;
    private String snippet;
    private float alpha = 1.0f;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public LatLng getPosition() {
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
