/* Stand-in for the Mapbox Android SDK 5.x PolylineOptions (not available here): a plain stand-in
 * (no renderer, no servers); collects the points and style of a Polyline. */
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {

    private final List<LatLng> points = new ArrayList<>();
    private int color = 0xFF000000;
    private float width = 10;
    private float alpha = 1;
    private final Polyline polyline = new Polyline();

    public PolylineOptions() {
    }

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    /** The options' polyline, brought up to date with the options. */
    public Polyline getPolyline() {
        polyline.set(points, color, width, alpha);
        return polyline;
    }
}
