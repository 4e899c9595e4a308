/* Stand-in for the Mapbox Android SDK 5.x OnMapReadyCallback (not available here): a plain
 * stand-in (no renderer, no servers). */
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {
    void onMapReady(MapboxMap mapboxMap);
}
