/* Stand-in for the Mapbox Android SDK 5.x OfflineRegionStatus (not available here): a plain
 * stand-in (no renderer, no tile servers); the stored size of a region. */
package com.mapbox.mapboxsdk.offline;

public class OfflineRegionStatus {

    private final long completedResourceSize;

    OfflineRegionStatus(long completedResourceSize) {
        this.completedResourceSize = completedResourceSize;
    }

    public long getCompletedResourceCount() {
        return 0;
    }

    public long getRequiredResourceCount() {
        return 0;
    }

    public boolean isComplete() {
        return false;
    }

    public long getCompletedResourceSize() {
        return completedResourceSize;
    }
}
