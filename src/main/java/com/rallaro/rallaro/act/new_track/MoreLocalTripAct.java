/*
 * Lists trips saved in the local database and lets the user open, upload or delete each one, then
 * reports any change back to the screen that launched it. onCreate loads the rows into list and
 * hands that list to the adapter; the adapter calls submitTrip and deleteTrip back through
 * LocalTripOptionListener with a row position. Uploading compresses and uploads the first image of
 * every entry, writes the returned URLs into the trip, then posts the trip. On success the row
 * leaves both list and the database, exactly as a delete does. Every removal sets option, which
 * decides whether leaving the screen sets result -1.
 */
package com.rallaro.rallaro.act.new_track;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.SingleFileUploadCompressTask;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.adapter.FootPrintByDayAdapter;
import com.rallaro.rallaro.databinding.ActMoreLocalTripBinding;
import com.rallaro.rallaro.dbsql.DBUtils;
import com.rallaro.rallaro.dialog.LoadDataDialog;
import com.rallaro.rallaro.dialog.SaveTrackDialog;
import com.rallaro.rallaro.inter.LocalTripOptionListener;
import com.rallaro.rallaro.inter.UploadListResult;
import com.google.gson.Gson;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.Pic;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackByDayData;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackDeleteBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UploadPicBean;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class MoreLocalTripAct extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        LocalTripOptionListener {

    private TextView tvTitle, btnDeleteAll;

    private ActMoreLocalTripBinding binding;
    /**
     * Becomes true once any trip has been removed and never goes back to false; doClick and
     * onBackPressed read it to decide whether to set a result.
     */
    private boolean option;
    /**
     * The same list object the adapter shows; removals change it in place and then pass it to the
     * adapter again to refresh the rows.
     */
    private List<TrackByDayData> list;
    private FootPrintByDayAdapter adapter;
    private LoadDataDialog dataDialog;
    private Gson gson;

    /**
     * City of the last picture entry that has a location; reset on each submit and read later
     * inside the upload callback.
     */
    private String name;

    /**
     * @Description:启动跳转
     */
    public static void lanuch(Activity activity) {
        Intent intent = new Intent(activity, MoreLocalTripAct.class);
        // The result this activity sets is delivered to the caller under request code 55.
        activity.startActivityForResult(intent, 55);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(this);
        binding = DataBindingUtil.setContentView(this, R.layout.act_more_local_trip);
        tvTitle = (TextView) binding.getRoot().findViewById(R.id.tv_title);
        btnDeleteAll = (TextView) binding.getRoot().findViewById(R.id.tv_create);
        btnDeleteAll.setText(getString(R.string.delete_all));
        gson = new Gson();
        tvTitle.setText(getString(R.string.local_trip_title));
        dataDialog=new LoadDataDialog(context,getString(R.string.loading));
        adapter = new FootPrintByDayAdapter(context, this, "");
        binding.listview.setAdapter(adapter);
        binding.listview.setOnItemClickListener(this);
        btnDeleteAll.setOnClickListener(this);
        // Each row carries a trackRequest whose startTime is also the key used later to delete
        // that row from the database.
        list = DBUtils.getInstance(context).getLocalTrip();
        adapter.setList(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TrackByDayData bean = adapter.getItem(position);
        MyFootPrintDetailsAct.lanuch(this, bean.localDetails,true, bean.trackRequest);
    }

    @Override
    public void submitTrip(final int position) {
        // The dialog stays up until the server replies with a body, the request fails, or the
        // image upload fails.
        dataDialog.show(getSupportFragmentManager(),"");
        final TrackByDayData bean = adapter.getItem(position);

        // Only the first image URL of each entry is collected, in entry order, so an entry whose
        // img_url list is empty throws here.
        List<String> path = new ArrayList<>();
        name=null;
        // If entries 1 and 3 both have a location, name ends as entry 3's city; if none has one,
        // name stays null and the default name is used.
        for (UploadPicBean mdata : bean.trackRequest.data) {
            path.add(mdata.img_url.get(0).url);
            if (!TextUtils.isEmpty(mdata.location)){
                name=mdata.city;
            }
        }

        // An empty result leaves the loading dialog showing and sends no request; an upload
        // failure dismisses the dialog and says so.
        SingleFileUploadCompressTask task = new SingleFileUploadCompressTask(context, path, new UploadListResult() {
            @Override
            public void uploadResult(final List<String> result) {
                if (result.size() > 0) {
                    for (int i = 0; i < result.size(); i++) {
                        // Result i is written into entry i, which relies on the task returning
                        // URLs in the same order as the collected paths.
                        bean.trackRequest.data.get(i).img_url.get(0).url = result.get(i);
                    }
                    LOG.e(false, "---------", bean.trackRequest.data.get(0).img_url.get(0).url);

                    // IdentityHashMap compares keys by reference; each key below is a distinct
                    // literal, so all four fields are kept.
                    Map<String, String> map = new IdentityHashMap<>();

                    map.put("startTime", bean.trackRequest.startTime);

                    map.put("endTime", bean.trackRequest.endTime);

                    // With no city found, a fixed default name is sent instead.
                    map.put("name", TextUtils.isEmpty(name)?"\u672c\u5730\u65c5\u884c":name);
                    // The entries are sent as one JSON string field that already holds the
                    // uploaded image URLs.
                    map.put("data", gson.toJson(bean.trackRequest.data));
                    GNetFactory.getInstance().jsonPostFile(context,
                            "http://api.example/v4/track/upload-trip", map, TrackDeleteBean.class,
                            new BaseRequest<TrackDeleteBean>() {

                                @Override
                                public void requestSucceed(TrackDeleteBean result) throws Exception {
                                    if (result != null) {
                                        // Only code 0 removes the trip; any other code just closes
                                        // the dialog and leaves the trip stored locally.
                                        if (result.code == 0) {
                                            option = true;
                                            list.remove(bean);
                                            adapter.setList(list);
                                            DBUtils.getInstance(context).deleteLocalTrip(bean.trackRequest.startTime);
                                            MyToast.makeText(context, getString(R.string.save_finish));
                                        }

                                        try {
                                            // Wrapped in try so an exception from dismissing the
                                            // dialog cannot escape the network callback.
                                            dataDialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void requestFailed() {
                                    dataDialog.dismiss();
                                }
                            });
                }
            }

            @Override
            public void uploadResultList(List<List<Pic>> result) {

            }

            @Override
            public void uploadFail() {
                try {
                    dataDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MyToast.makeText(context, getString(R.string.upload_track_fail));
            }
        });
        // Compression and upload run asynchronously; the callbacks above run after submitTrip has
        // returned.
        task.execute();
    }

    @Override
    public void deleteTrip(final int position) {
        // Nothing is removed until the user confirms in the dialog.
        SaveTrackDialog saveTrackDialog = new SaveTrackDialog();
        saveTrackDialog.setData(getString(R.string.delete_local_trip), getString(R.string.sure), new SaveTrackDialog.CallBack() {
            @Override
            public void confirmClick() {
                // The row is looked up when the user confirms, using the position captured when
                // the dialog was opened.
                TrackByDayData bean = adapter.getItem(position);
                option = true;
                list.remove(bean);
                adapter.setList(list);
                DBUtils.getInstance(context).deleteLocalTrip(bean.trackRequest.startTime);
                MyToast.makeText(context, getString(R.string.delete_success));
            }

            @Override
            public void noClick() {

            }
        });
        saveTrackDialog.show(getSupportFragmentManager(), "");
    }

    public void doClick(View view) {
        if (option) {
            Intent intent = new Intent();
            // -1 is Activity.RESULT_OK; without any removal no result is set, so the caller
            // receives the default RESULT_CANCELED.
            setResult(-1, intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (option) {
            Intent intent = new Intent();
            setResult(-1, intent);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the delete-all button is registered for clicks, so any click drops the whole
        // trip_local table at once, with no confirmation, and always returns RESULT_OK, even when
        // nothing was stored.
        DBUtils.getInstance(context).deleteTable("trip_local");
        list.clear();
        adapter.setList(list);
        Intent intent = new Intent();
        setResult(-1, intent);
        finish();
    }
}
