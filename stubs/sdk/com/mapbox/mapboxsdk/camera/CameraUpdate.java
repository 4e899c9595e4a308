/* Stand-in for the Mapbox Android SDK 5.x CameraUpdate (not available here): a plain stand-in
 * (no renderer, no servers); turns the map's current camera into the new one. */
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public interface CameraUpdate {
    CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
