/* Stand-in for the Mapbox Android SDK 5.x OfflineRegionStatus (not available here): a plain
 * stand-in (no renderer, no tile servers); the progress and stored size of a region. */
package com.mapbox.mapboxsdk.offline;

public class OfflineRegionStatus {

    private final long completedResourceCount, requiredResourceCount, completedResourceSize;

    OfflineRegionStatus(long completedResourceCount, long requiredResourceCount, long completedResourceSize) {
        this.completedResourceCount = completedResourceCount;
        this.requiredResourceCount = requiredResourceCount;
        this.completedResourceSize = completedResourceSize;
    }

    public long getCompletedResourceCount() {
        return completedResourceCount;
    }

    public long getRequiredResourceCount() {
        return requiredResourceCount;
    }

    public boolean isComplete() {
        return completedResourceCount >= requiredResourceCount;
    }

    public long getCompletedResourceSize() {
        return completedResourceSize;
    }
}
