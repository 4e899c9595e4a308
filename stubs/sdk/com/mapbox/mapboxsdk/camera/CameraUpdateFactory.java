/* Stand-in for the Mapbox Android SDK 5.x CameraUpdateFactory (not available here): a plain
 * stand-in (no renderer, no servers). newLatLngBounds computes the centre and the largest zoom at
 * which the box fits the map view (less the padding) under the Web-Mercator projection. */
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
                return cameraPosition;
            }
        };
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
                // The size of the view; a view not laid out yet counts as 512 x 512 pixels.
                int width = mapboxMap.getWidth() > 0 ? mapboxMap.getWidth() : 512;
                int height = mapboxMap.getHeight() > 0 ? mapboxMap.getHeight() : 512;
                // Padding that leaves no room is ignored rather than giving a negative size.
                double availW = width - 2.0 * padding > 0 ? width - 2.0 * padding : width;
                double availH = height - 2.0 * padding > 0 ? height - 2.0 * padding : height;

                double west = MapView.mercatorX(bounds.getLonWest());
                double east = MapView.mercatorX(bounds.getLonEast());
                double north = MapView.mercatorY(bounds.getLatNorth());
                double south = MapView.mercatorY(bounds.getLatSouth());
                double spanX = Math.abs(east - west);
                double spanY = Math.abs(south - north);

                double zoom = mapboxMap.getMaxZoomLevel();
                if (spanX > 0) {
                    zoom = Math.min(zoom, log2(availW / (MapView.TILE_SIZE * spanX)));
                }
                if (spanY > 0) {
                    zoom = Math.min(zoom, log2(availH / (MapView.TILE_SIZE * spanY)));
                }
                zoom = Math.max(mapboxMap.getMinZoomLevel(), Math.min(mapboxMap.getMaxZoomLevel(), zoom));

                LatLng center = new LatLng(MapView.latitudeOf((north + south) / 2),
                        MapView.longitudeOf((west + east) / 2));
                return new CameraPosition(center, zoom, 0, 0);
            }
        };
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
