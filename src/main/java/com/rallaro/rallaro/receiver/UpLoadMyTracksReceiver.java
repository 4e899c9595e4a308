/*
 * On each connectivity change that leaves an available network, uploads every track stored in the
 * local database. On success it records the server's track id and deletes the local list row. Each
 * track is keyed by its time in the static UPLOADING set, which all receiver instances share, so a
 * track whose request is still in flight is skipped. Both callbacks remove the key, so a failed
 * track is retried on a later change.
 */
package com.rallaro.rallaro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rallaro.rallaro.dbsql.DBUtils;
import com.google.gson.Gson;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackBatchResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackListBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackPointBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 后台更新未保存的足迹
 */
public class UpLoadMyTracksReceiver extends BroadcastReceiver {

    private Gson gson;
    /**
     * Overwritten on each broadcast with the current rows from DBUtils.
     */
    private ArrayList<TrackListBean> listBeen;
    /**
     * Synchronized wrapper, so concurrent add and remove calls from the loop and the callbacks are
     * serialized.
     */
    private static final Set<String> UPLOADING = Collections.synchronizedSet(new HashSet<String>());

    @Override
    public void onReceive(Context context, Intent intent) {
        gson = new Gson();
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            // With no active network, or one that is not available, nothing is sent.
            if (netInfo != null && netInfo.isAvailable()) {
                listBeen = DBUtils.getInstance(context).queryTrackList();
                // One batch request goes out per stored track not already being uploaded, and the
                // requests run independently of each other.
                if (listBeen.size() > 0) {
                    for (final TrackListBean bean : listBeen) {
                        final String uploadKey = String.valueOf(bean.time);
                        // add returns false when the key is already present, meaning that track's
                        // earlier request has not finished. For example, two quick broadcasts for
                        // a track with time 1500000 send only one request.
                        if (!UPLOADING.add(uploadKey)) {
                            continue;
                        }
                        // Copies the points into a fresh ArrayList, which Gson writes as a JSON
                        // array under "data".
                        ArrayList<TrackPointBean> list = new ArrayList<>();
                        for (int m = 0; m < bean.data.size(); m++) {
                            list.add(bean.data.get(m));
                        }
                        Map<String, String> params = new IdentityHashMap<>();
                        params.put("data", gson.toJson(list));
                        params.put("file", bean.file);
                        // Converted to a string because every value in the params map is a String.
                        params.put("validate", bean.validate + "");
                        params.put("extra", gson.toJson(bean.extra));
                        GNetFactory.getInstance().jsonPostFile(context, "https://api.example/v2/track/batch", params, TrackBatchResult.class, new BaseRequest<TrackBatchResult>() {
                            @Override
                            public void requestSucceed(TrackBatchResult result) throws Exception {
                                try {
                                    if (result != null) {
                                        // The server id replaces the local time key, first in the
                                        // list table and then in the detail table. The detail
                                        // table is keyed in seconds, so 1500000 ms becomes 1500.
                                        // Only after both updates is the list row deleted by its
                                        // time.
                                        DBUtils.getInstance(context).updateTrackList(Integer.parseInt(result.data.track_id),bean.time);
                                        DBUtils.getInstance(context).updateTrackDetail(Integer.parseInt(result.data.track_id),Integer.parseInt(String.valueOf(bean.time/1000)));
                                        DBUtils.getInstance(context).deleteTrackList(bean.time);
                                    }
                                } finally {
                                    // The finally block frees the key even when parsing the id or
                                    // a database call throws, so the track is not left marked as
                                    // uploading.
                                    UPLOADING.remove(uploadKey);
                                }
                            }

                            @Override
                            public void requestFailed() {
                                // Freeing the key on failure lets the next connectivity broadcast
                                // retry this track.
                                UPLOADING.remove(uploadKey);
                            }
                        });
                    }

                    if (netInfo.getType() == ConnectivityManager.TYPE_WIFI || netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                        //WIFI
                    } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        //移动网络
                    }
                }
            }
        }
    }
}
