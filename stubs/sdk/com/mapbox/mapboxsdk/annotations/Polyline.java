/* Stand-in for the Mapbox Android SDK 5.x Polyline (not available here): a plain stand-in
 * (no renderer, no servers); the points, colour, width and alpha that the map view draws. */
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final List<LatLng> points = new ArrayList<>();
    private int color = 0xFF000000;
    private float width = 10;
    private float alpha = 1;

    Polyline() {
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public float getAlpha() {
        return alpha;
    }

    void set(List<LatLng> points, int color, float width, float alpha) {
        this.points.clear();
        this.points.addAll(points);
        this.color = color;
        this.width = width;
        this.alpha = alpha;
    }
}
