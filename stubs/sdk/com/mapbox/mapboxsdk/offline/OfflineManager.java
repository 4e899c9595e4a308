/* Stand-in for the Mapbox Android SDK 5.x OfflineManager (not available here): a plain stand-in
 * (no renderer, no tile servers). It lists the offline regions it holds (see OfflineRegion for
 * their plain download). Answers come on the main thread. */
package com.mapbox.mapboxsdk.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class OfflineManager {

    private static OfflineManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OfflineRegion> regions = new ArrayList<>();

    private OfflineManager() {
    }

    /**
     * The context is ignored here, while the SDK uses it to reach its offline database.
     */
    public static synchronized OfflineManager getInstance(Context context) {
        if (instance == null) {
            instance = new OfflineManager();
        }
        return instance;
    }

    /**
     * Regions live only in this list and are lost with the process, unlike the SDK, which keeps
     * them in its database.
     */
    public void listOfflineRegions(final ListOfflineRegionsCallback callback) {
        final OfflineRegion[] list;
        synchronized (this) {
            list = regions.toArray(new OfflineRegion[0]);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onList(list);
            }
        });
    }

    /** Creates and holds the region of the definition. */
    public void createOfflineRegion(OfflineRegionDefinition definition, byte[] metadata,
                                    final CreateOfflineRegionCallback callback) {
        // The metadata is dropped here, while the SDK stores it with the region.
        long tiles = definition instanceof OfflineTilePyramidRegionDefinition
                ? ((OfflineTilePyramidRegionDefinition) definition).tileCount() : 0;
        final OfflineRegion region = new OfflineRegion(this, tiles);
        synchronized (this) {
            regions.add(region);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onCreate(region);
            }
        });
    }

    synchronized void remove(OfflineRegion region) {
        regions.remove(region);
    }

    Handler getMainHandler() {
        return mainHandler;
    }

    public interface CreateOfflineRegionCallback {
        void onCreate(OfflineRegion offlineRegion);

        void onError(String error);
    }

    public interface ListOfflineRegionsCallback {
        void onList(OfflineRegion[] offlineRegions);

        void onError(String error);
    }
}
