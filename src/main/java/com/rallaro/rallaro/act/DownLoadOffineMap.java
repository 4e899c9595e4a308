/*
 * Reads the cached position, builds a square of bounds around it, and asks the Mapbox
 * OfflineManager to create an offline region for the saved or default style. The creation callback
 * attaches an observer that turns resource counts into a percentage and ends the download when it
 * completes or fails. The downloading flag stops a second start and a second finish. Only a
 * complete download records the centre. Leaving the screen mid-download detaches the observer and
 * pauses the region.
 */
package com.rallaro.rallaro.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.offline.OfflineManager;
import com.mapbox.mapboxsdk.offline.OfflineRegion;
import com.mapbox.mapboxsdk.offline.OfflineRegionError;
import com.mapbox.mapboxsdk.offline.OfflineRegionStatus;
import com.mapbox.mapboxsdk.offline.OfflineTilePyramidRegionDefinition;
import com.rallaro.rallaro.R;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedDataUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.nio.charset.Charset;

/**
 * Downloads the map around the user's last known position for use without a network: a Mapbox
 * offline region of the current map style, about 20 km wide, zoom levels 10 to 16, with its
 * progress shown. When the download completes the region's centre is saved under "my_location",
 * which is how ClearCacheAct knows there is an offline map to measure and delete.
 */
public class DownLoadOffineMap extends BaseActivity implements View.OnClickListener {

    /** Half the side of the downloaded square, in degrees (about 11 km of latitude). */
    private static final double HALF_SPAN = 0.1;
    /**
     * Each zoom level up roughly quadruples the tiles for the same area, so this range sets most
     * of the download's size.
     */
    private static final double MIN_ZOOM = 10;
    private static final double MAX_ZOOM = 16;

    private TextView tvNotice;
    private TextView tvRate;
    private ProgressBar progressBar;
    private Button btnDownload;
    private OfflineRegion region;
    /**
     * Latitude then longitude, the order the metadata JSON below writes them in. It stays null
     * when no position is cached, which keeps the button disabled and onClick from downloading.
     */
    private double[] center;
    /**
     * True from download() until finishDownload or failDownload; it blocks repeat clicks and lets
     * finishDownload run only once per download.
     */
    private boolean downloading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Mapbox instance with its token must exist before the offline manager is used.
        Mapbox.getInstance(context, getString(R.string.token));
        setContentView(R.layout.act_download_offline_map);
        StatuesBarUtil.setStatuesBar(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.offline_map_title));
        tvNotice = (TextView) findViewById(R.id.tv_notice);
        tvRate = (TextView) findViewById(R.id.tv_rate);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        btnDownload = (Button) findViewById(R.id.btn_download);
        btnDownload.setOnClickListener(this);

        Double[] location = SharedDataUtil.getLocation(context);
        // Both coordinates must be present; a cached array with a null entry counts as no position
        // at all.
        if (location != null && location.length >= 2 && location[0] != null && location[1] != null) {
            center = new double[]{location[0], location[1]};
            tvNotice.setText(String.format(getString(R.string.offline_map_notice), center[0], center[1]));
        } else {
            // Without a known position there is no area to download.
            tvNotice.setText(getString(R.string.offline_map_no_location));
            btnDownload.setEnabled(false);
        }
        progressBar.setMax(100);
        progressBar.setProgress(0);
        tvRate.setText("0%");
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while a download runs or when there is no centre, so a second region
        // is not started alongside a running one.
        if (view.getId() == R.id.btn_download && !downloading && center != null) {
            download();
            MobclickAgent.onEvent(context, "Offline_map_download");
        }
    }

    private void download() {
        downloading = true;
        btnDownload.setEnabled(false);
        // The square spans the centre plus or minus HALF_SPAN on both axes; e.g. a centre of
        // (30.0, 120.0) gives corners (30.1, 120.1) and (29.9, 119.9).
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(new LatLng(center[0] + HALF_SPAN, center[1] + HALF_SPAN))
                .include(new LatLng(center[0] - HALF_SPAN, center[1] - HALF_SPAN))
                .build();
        // A style URL saved under map_version takes precedence; otherwise the style_url string
        // resource is used.
        String style = SharedUtil.getCommon(context, "map_version");
        if (TextUtils.isEmpty(style)) {
            style = getString(R.string.style_url);
        }
        // The screen density is passed as the pixel ratio, so the region holds tiles for this
        // device's resolution.
        OfflineTilePyramidRegionDefinition definition = new OfflineTilePyramidRegionDefinition(style, bounds,
                MIN_ZOOM, MAX_ZOOM, getResources().getDisplayMetrics().density);
        // Stores the centre as a small JSON object, e.g. {"lat":30.0,"lon":120.0}, encoded as
        // UTF-8.
        byte[] metadata = ("{\"lat\":" + center[0] + ",\"lon\":" + center[1] + "}").getBytes(Charset.forName("UTF-8"));
        OfflineManager.getInstance(context).createOfflineRegion(definition, metadata, new OfflineManager.CreateOfflineRegionCallback() {
            @Override
            public void onCreate(OfflineRegion offlineRegion) {
                region = offlineRegion;
                region.setObserver(new OfflineRegion.OfflineRegionObserver() {
                    @Override
                    public void onStatusChanged(OfflineRegionStatus status) {
                        long required = status.getRequiredResourceCount();
                        // The percentage is completed resources over required resources,
                        // truncated; e.g. 250 of 1000 gives 25. A required count of 0 shows 0
                        // instead of dividing by it.
                        int percent = required > 0 ? (int) (100.0 * status.getCompletedResourceCount() / required) : 0;
                        progressBar.setProgress(percent);
                        tvRate.setText(percent + "%");
                        // finishDownload ignores repeat calls through its downloading check.
                        if (status.isComplete()) {
                            finishDownload();
                        }
                    }

                    @Override
                    public void onError(OfflineRegionError error) {
                        failDownload(error.getMessage());
                    }

                    @Override
                    public void mapboxTileCountLimitExceeded(long limit) {
                        // The user sees the too-large message rather than the limit value.
                        failDownload(getString(R.string.offline_map_too_large));
                    }
                });
                // Creating the region does not fetch it. STATE_ACTIVE starts the download, and the
                // observer above is attached first so no progress is missed.
                region.setDownloadState(OfflineRegion.STATE_ACTIVE);
            }

            @Override
            public void onError(String error) {
                // Creation failed, so no new region exists for this attempt; failDownload still
                // resets the flag and the button.
                failDownload(error);
            }
        });
    }

    private void finishDownload() {
        if (!downloading) {
            return;
        }
        downloading = false;
        if (region != null) {
            // The finished region is set inactive so it no longer downloads.
            region.setDownloadState(OfflineRegion.STATE_INACTIVE);
        }
        progressBar.setProgress(100);
        tvRate.setText("100%");
        // ClearCacheAct looks for this key to find the offline map.
        SharedUtil.saveObject(context, "my_location", center);
        MyToast.makeText(context, getString(R.string.offline_map_done));
        // Enabled again so the user can download once more; each click creates a new region.
        btnDownload.setEnabled(true);
    }

    private void failDownload(String message) {
        downloading = false;
        if (region != null) {
            region.setDownloadState(OfflineRegion.STATE_INACTIVE);
        }
        btnDownload.setEnabled(true);
        // A null or empty error message falls back to the generic failure text.
        MyToast.makeText(context, TextUtils.isEmpty(message) ? getString(R.string.offline_map_fail) : message);
    }

    @Override
    protected void onDestroy() {
        // A download left running would keep calling back into this finished screen.
        if (region != null && downloading) {
            region.setObserver(null);
            region.setDownloadState(OfflineRegion.STATE_INACTIVE);
        }
        super.onDestroy();
    }

    public void doClick(View view) {
        finish();
    }
}
