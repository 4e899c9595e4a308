/* Stand-in for the Mapbox Android SDK 5.x OfflineRegion (not available here): a plain stand-in
 * (no renderer, no tile servers); a region held by the OfflineManager, with its size and deletion.
 * Answers come on the main thread. */
package com.mapbox.mapboxsdk.offline;

public class OfflineRegion {

    public static final int STATE_INACTIVE = 0;
    public static final int STATE_ACTIVE = 1;
    private final OfflineManager manager;
    private OfflineRegionObserver observer;
    private final long completedResourceSize;

    OfflineRegion(OfflineManager manager, long completedResourceSize) {
        this.manager = manager;
        this.completedResourceSize = completedResourceSize;
    }

    public void getStatus(final OfflineRegionStatusCallback callback) {
        manager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onStatus(new OfflineRegionStatus(completedResourceSize));
            }
        });
    }

    public void setObserver(OfflineRegionObserver observer) {
        this.observer = observer;
    }

    /** Starting a download reports an error: there is no tile server here. */
    public void setDownloadState(int state) {
        if (state == STATE_ACTIVE && observer != null) {
            final OfflineRegionObserver target = observer;
            manager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    target.onError(new OfflineRegionError("no map tile server can be reached here"));
                }
            });
        }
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
