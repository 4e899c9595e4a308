/*
 * Asks whether to build trips from the photo album. Declining opens ExportActivity and closes this
 * screen. Accepting shows LoadAlbumTrackDialog and runs LoadAlbumTask, which has
 * LocalPictureToTrackUtil turn the album into time spans. The task posts each span's start and end
 * time to the server, converts each code-0 reply together with its span into TrackByDayData and
 * stores it through DBUtils. After the last reply, or at once when no spans are found, it opens
 * MyFootPrintAct, closes this screen and dismisses the dialog.
 */
package com.rallaro.rallaro.act.new_track;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.databinding.ActImportLocalNoticeBinding;
import com.rallaro.rallaro.dbsql.DBUtils;
import com.rallaro.rallaro.dialog.LoadAlbumTrackDialog;
import com.rallaro.rallaro.util.LocalPictureToTrackUtil;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.LoadUserInfoListener;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.InitLocalTrackRequest;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.MyTrackDetailsBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackByDayData;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.ObjectTransferUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedDataUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ImportLocalNoticeAct extends BaseActivity implements View.OnClickListener {

    private ActImportLocalNoticeBinding binding;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(this);
        binding = DataBindingUtil.setContentView(this, R.layout.act_import_local_notice);
        binding.btnNoTry.setOnClickListener(this);
        binding.btnTry.setOnClickListener(this);

        // User info is loaded with a listener that ignores both success and failure, so the
        // buttons behave the same either way.
        SharedDataUtil.getUserInfo(context, new LoadUserInfoListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail() {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_no_try:
                startActivity(new Intent(context, ExportActivity.class));
                finish();
                MobclickAgent.onEvent(getContext(),"Choose_normal_click");
                break;
            case R.id.btn_try:
                LoadAlbumTrackDialog trackDialog = new LoadAlbumTrackDialog();
                // The dialog is shown first and handed to the task before execute, because the
                // task's callbacks dismiss it and would hit a null field otherwise.
                trackDialog.show(getSupportFragmentManager(),"");
                LoadAlbumTask task = new LoadAlbumTask();
                task.setDialog(trackDialog);
                task.execute();
                MobclickAgent.onEvent(getContext(),"Choose_create_trip_click");
                break;
        }
    }


    /**
     * An inner class, so it reaches the activity's context, startActivity and finish directly.
     */
    private class LoadAlbumTask extends AsyncTask<Void, Void, Void> {

        private LoadAlbumTrackDialog trackDialog;

        private void setDialog(LoadAlbumTrackDialog trackDialog) {
            this.trackDialog = trackDialog;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            LocalPictureToTrackUtil.getPhotoAlbum(context, new LocalPictureToTrackUtil.CallBackListener() {
                @Override
                public void getList(List<InitLocalTrackRequest> list, int error) {
                    // Any positive error count is reported with the local_no_position message,
                    // whether or not spans were found.
                    if (error >= 1) {
                        MyToast.makeText(context, String.format(context.getString(R.string.local_no_position), error));
                    }
                    // With no spans, no request is made and the user goes straight to
                    // MyFootPrintAct.
                    if (list.size() == 0) {
                        MyToast.makeText(context, "您的手机相册好干净，赶紧去拍些照片吧...");
                        trackDialog.dismiss();
                        startActivity(new Intent(context, MyFootPrintAct.class));
                        finish();
                    } else {
                        // Every reply callback of this loop shares size and answered, and each
                        // reply of any kind adds one to answered.
                        final int size = list.size();
                        final AtomicInteger answered = new AtomicInteger();
                        for (int i = 0; i < list.size(); i++) {
                                // Each span gets its own map holding its startTime and endTime.
                                Map<String,String> coinParams = new IdentityHashMap<>();
                                coinParams.put("startTime",list.get(i).startTime);
                                coinParams.put("endTime",list.get(i).endTime);
                            // finalI pins the span index for the callback, so a reply is matched
                            // to the span it was asked for even when replies arrive out of order.
                            final int finalI = i;
                            GNetFactory.getInstance().jsonPostFile(context, "http://api.travel-track.example/v4/track/loc-detail", coinParams,
                                        MyTrackDetailsBean.class, new BaseRequest<MyTrackDetailsBean>() {
                                            @Override
                                            public void requestSucceed(MyTrackDetailsBean result) throws Exception {
                                                // A null reply dismisses the dialog at once but
                                                // still counts, so navigation waits for the
                                                // remaining replies.
                                                if (result == null) {
                                                    trackDialog.dismiss();
                                                } else {
                                                    if (result.code == 0) {
                                                        TrackByDayData data = ObjectTransferUtil.getData(result, list.get(finalI));
                                                        // The converted day is stored under the span's
                                                        // startTime; codes other than 0 store nothing but
                                                        // still count.
                                                        DBUtils.getInstance(context).insertLocalTrip(data, list.get(finalI).startTime);
                                                    }
                                                }
                                                leaveOnceAllAnswered();
                                            }
                                            @Override
                                            public void requestFailed() {
                                                leaveOnceAllAnswered();
                                            }
                                            // Leaving once every span has answered (with or
                                            // without data, or failed), whatever the order of
                                            // the responses: the count reaches size only once.
                                            private void leaveOnceAllAnswered() {
                                                // With 3 spans answering in the order 2, 0, 1, the
                                                // counter reads 1, 2, 3, and only the third reply
                                                // navigates.
                                                if (answered.incrementAndGet() == size) {
                                                    startActivity(new Intent(context, MyFootPrintAct.class));
                                                    finish();
                                                    trackDialog.dismiss();
                                                }
                                            }
                                        });
                        }
                    }
                }
            });
            // The task defines no completion step, so leaving the screen is driven only by the
            // reply callbacks.
            return null;
        }
    }
}
