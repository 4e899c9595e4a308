/* Stand-in for the Mapbox Android SDK 5.x OfflineRegion (not available here): a plain stand-in
 * (no renderer, no tile servers); a region held by the OfflineManager, with its size and deletion.
 * Its download fetches nothing: it counts the region's tiles as done, a quarter at a time, reporting
 * each step to the observer until complete (each tile counted at a nominal TILE_BYTES). Answers come
 * on the main thread. */
package com.mapbox.mapboxsdk.offline;

public class OfflineRegion {

    public static final int STATE_INACTIVE = 0;
    public static final int STATE_ACTIVE = 1;
    static final long TILE_BYTES = 16 * 1024;
    private final OfflineManager manager;
    private OfflineRegionObserver observer;
    private final long requiredResourceCount;
    private long completedResourceCount;
    private int state = STATE_INACTIVE;

    OfflineRegion(OfflineManager manager, long requiredResourceCount) {
        this.manager = manager;
        this.requiredResourceCount = requiredResourceCount;
    }

    private OfflineRegionStatus status() {
        return new OfflineRegionStatus(completedResourceCount, requiredResourceCount, completedResourceCount * TILE_BYTES);
    }

    public void getStatus(final OfflineRegionStatusCallback callback) {
        manager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onStatus(status());
            }
        });
    }

    public void setObserver(OfflineRegionObserver observer) {
        this.observer = observer;
    }

    /** Active, the download goes on step by step until complete or made inactive. */
    public void setDownloadState(int state) {
        boolean start = state == STATE_ACTIVE && this.state != STATE_ACTIVE;
        this.state = state;
        if (start) {
            step();
        }
    }

    private void step() {
        manager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (state != STATE_ACTIVE) {
                    return;
                }
                // Each step adds a quarter of the total, rounded up, so 10 tiles count 3, 6, 9,
                // 10, whereas the SDK reports progress as resources actually download.
                completedResourceCount = Math.min(requiredResourceCount,
                        completedResourceCount + Math.max(1, (requiredResourceCount + 3) / 4));
                if (observer != null) {
                    observer.onStatusChanged(status());
                }
                if (completedResourceCount < requiredResourceCount) {
                    step();
                }
            }
        });
    }

    public void delete(final OfflineRegionDeleteCallback callback) {
        manager.remove(this);
        manager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onDelete();
            }
        });
    }

    /**
     * This stub never calls onError or mapboxTileCountLimitExceeded, which the SDK calls on
     * download errors or when the tile limit is passed.
     */
    public interface OfflineRegionObserver {
        void onStatusChanged(OfflineRegionStatus status);

        void onError(OfflineRegionError error);

        void mapboxTileCountLimitExceeded(long limit);
    }

    public interface OfflineRegionStatusCallback {
        void onStatus(OfflineRegionStatus status);

        void onError(String error);
    }

    public interface OfflineRegionDeleteCallback {
        void onDelete();

        void onError(String error);
    }
}
