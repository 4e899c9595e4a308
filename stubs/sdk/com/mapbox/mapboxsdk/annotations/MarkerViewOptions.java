/* Stand-in for the Mapbox Android SDK 5.x MarkerViewOptions (not available here): a plain
 * stand-in (no renderer, no servers); the same options as MarkerOptions, for addMarkerViews. */
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class MarkerViewOptions extends MarkerOptions {

    public MarkerViewOptions() {
    }

    @Override
    public MarkerViewOptions position(LatLng position) {
        super.position(position);
        return this;
    }

    @Override
    public MarkerViewOptions icon(Icon icon) {
        super.icon(icon);
        return this;
    }

    @Override
    public MarkerViewOptions title(String title) {
        super.title(title);
        return this;
    }

    @Override
    public MarkerViewOptions setPosition(LatLng position) {
        return position(position);
    }

    @Override
    public MarkerViewOptions setIcon(Icon icon) {
        return icon(icon);
    }

    @Override
    public MarkerViewOptions setTitle(String title) {
        return title(title);
    }
}
