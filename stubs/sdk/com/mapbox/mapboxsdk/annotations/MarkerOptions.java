/* Stand-in for the Mapbox Android SDK 5.x MarkerOptions (not available here): a plain stand-in
 * (no renderer, no servers). The options hold one Marker, which getMarker returns each time and
 * which the map adds, so removing options.getMarker() removes what addMarker(options) added. */
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class MarkerOptions {

    LatLng position;
    Icon icon;
    String title;
    private final Marker marker = new Marker();

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(Icon icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions setPosition(LatLng position) {
        return position(position);
    }

    public MarkerOptions setIcon(Icon icon) {
        return icon(icon);
    }

    public MarkerOptions setTitle(String title) {
        return title(title);
    }

    /** The options' marker, brought up to date with the options. */
    public Marker getMarker() {
        // With no position set, this stub returns a marker at null, where the SDK throws
        // InvalidMarkerPositionException.
        marker.set(position, icon, title);
        return marker;
    }
}
