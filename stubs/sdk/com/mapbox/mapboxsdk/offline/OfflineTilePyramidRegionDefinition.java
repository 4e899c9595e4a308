/* Stand-in for the Mapbox Android SDK 5.x OfflineTilePyramidRegionDefinition (not available
 * here): a plain stand-in (no renderer, no tile servers); a style, bounds and zoom range. */
package com.mapbox.mapboxsdk.offline;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

public class OfflineTilePyramidRegionDefinition implements OfflineRegionDefinition {
    private final String styleURL;
    private final LatLngBounds bounds;
    private final double minZoom;
    private final double maxZoom;
    private final float pixelRatio;

    public OfflineTilePyramidRegionDefinition(String styleURL, LatLngBounds bounds, double minZoom,
                                              double maxZoom, float pixelRatio) {
        this.styleURL = styleURL;
        this.bounds = bounds;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.pixelRatio = pixelRatio;
    }

    /** The number of map tiles of the region: those covering its bounds at each whole zoom level. */
    long tileCount() {
        long count = 0;
        for (int z = (int) Math.ceil(minZoom); z <= (int) Math.floor(maxZoom); z++) {
            long x = tileX(bounds.getLonEast(), z) - tileX(bounds.getLonWest(), z) + 1;
            long y = tileY(bounds.getLatSouth(), z) - tileY(bounds.getLatNorth(), z) + 1;
            count += x * y;
        }
        return count;
    }

    private static long tileX(double lon, int z) {
        return (long) Math.floor((lon + 180) / 360 * (1L << z));
    }

    private static long tileY(double lat, int z) {
        double r = Math.toRadians(lat);
        return (long) Math.floor((1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * (1L << z));
    }
}
