/* Stand-in for the Mapbox Android SDK 5.x OfflineRegionError (not available here): a plain
 * stand-in (no renderer, no tile servers); why a region's download stopped. */
package com.mapbox.mapboxsdk.offline;

/**
 * Keeps only a message, unlike the SDK class, which also gives a reason code.
 */
public class OfflineRegionError {
    private final String message;

    OfflineRegionError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
