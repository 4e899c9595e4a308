/*
 * When its broadcast fires, uploads the track saved in shared data, then the photos saved with it,
 * as two chained network steps. onReceive reads the stored NewTrackRequest and passes it, with the
 * stored picture request, to TrackUpLoadUtil.singleUpload. It does this only if DateUtil.dayFormat
 * labels the first start point's creation date as "今". A successful upload yields a
 * TrackBatchResult, whose track id and first route id uploadPic stamps on each picture record it
 * builds. uploadPic sends the image files through FileUploadAsyncTask first, then posts the
 * rebuilt picture records as JSON.
 */
package com.rallaro.rallaro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallaro.rallaro.FileUploadAsyncTask;
import com.rallaro.rallaro.inter.UploadListResult;
import com.rallaro.rallaro.inter.UploadResultCallBack;
import com.rallaro.rallaro.util.TrackUpLoadUtil;
import com.google.gson.Gson;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.LocalCreateBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.Pic;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UploadPicBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UploadPicRequest;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.NewTrackRequest;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackBatchResult;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedDataUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Created anew in onReceive and read later inside the asynchronous callbacks to serialize the
     * picture records, so it must be set before uploadPic runs.
     */
    private Gson gson;

    @Override
    public void onReceive(Context context, Intent intent) {
        MyToast.makeText(context, "上传任务触发");
        LOG.e(false, "AlarmReceiver", "上传任务触发");
        gson =new Gson();
        // When this is null the broadcast does nothing beyond the toast and log above.
        NewTrackRequest request = SharedDataUtil.getNewTrack(context);
        if (request != null) {
            // createTime is parsed as a millisecond timestamp and formatted as yyyy-MM-dd before
            // dayFormat labels it. Only a track whose label is "今" is uploaded, so a track started
            // on any day that dayFormat labels otherwise is skipped.
            if ("今".equals(DateUtil.dayFormat(DateUtil.getFormatDate("yyyy-MM-dd", Long.valueOf(request.get(0).startPoint.createTime))))) {
                // The picture request read here travels with the track upload; uploadPic reads it
                // again from shared data once the track is created.
                TrackUpLoadUtil.getInstance().singleUpload(context,request,SharedDataUtil.getPic(context), new UploadResultCallBack() {
                    @Override
                    public void uploadResult(String result) {

                    }

                    // Only the parsed batch result starts the photo upload; the string variant
                    // above does nothing.
                    @Override
                    public void uploadResult(TrackBatchResult result) {
                        uploadPic(context,result);
                    }

                    @Override
                    public void uploadFail() {
                        MyToast.makeText(context, "操作失败，稍后请重试！");
                    }
                });
            }
        }
    }

    /**
     * Uploads the stored photos for the track in result, files first and then their metadata. It
     * does nothing when no picture request is stored or the stored request is empty.
     */
    private void uploadPic(Context context, TrackBatchResult result) {
        final UploadPicRequest local = SharedDataUtil.getPic(context);
        if (local != null && local.size() != 0) {
            // Flattens each stored picture group to its URL list and keeps the group order, so
            // upload results can be matched back by index. For example, groups of 3 and 1 pictures
            // give [[u1,u2,u3],[u4]].
            final List<List<String>> res = new ArrayList<>();
            for (UploadPicBean bean : local) {
                List<String> list = new ArrayList<>();
                for (Pic pic : bean.img_url) {
                    list.add(pic.url);
                }
                res.add(list);
            }

            // The task uploads the files and reports the grouped Pic lists through
            // uploadResultList. The flat-list and failure callbacks are left empty.
            FileUploadAsyncTask task = new FileUploadAsyncTask(context, res, new UploadListResult() {
                @Override
                public void uploadResult(List<String> list) {

                }

                @Override
                public void uploadResultList(List<List<Pic>> piclist) {
                    LOG.e(false, "AlarmReceiver", "上传返回：" + piclist.size());
                    List<UploadPicBean> picBeanList = new ArrayList<>();
                    // Trip saved under "local_create". When it exists and today falls within its
                    // date range, each record is tied to that trip.
                    LocalCreateBean createBean = SharedUtil.getObject(context, "local_create", LocalCreateBean.class);
                    // Group i of the upload result pairs with stored group i, and picture j with
                    // stored picture j. The inner loop runs over the stored group's size and
                    // copies each stored description onto its uploaded counterpart.
                    for (int i = 0; i < piclist.size(); i++) {
                        UploadPicBean bean = new UploadPicBean();
                        for (int j = 0; j < local.get(i).img_url.size(); j++) {
                            piclist.get(i).get(j).descriptions = local.get(i).img_url.get(j).descriptions;
                        }
                        bean.img_url = piclist.get(i);
                        bean.location = local.get(i).location;
                        bean.lon = local.get(i).lon;
                        bean.lat = local.get(i).lat;
                        bean.ctime = local.get(i).ctime;
                        // Each record is linked to the newly created track and to the first route
                        // id the server returned for it.
                        bean.track_id = result.data.track_id;
                        bean.route_id = result.data.track_route_id.get(0);
                        // Dates are compared as yyyy-MM-dd strings, whose lexicographic order
                        // equals date order. The range check is inclusive at both the start and
                        // end days.
                        if(createBean!=null&&createBean.startTime.compareTo(DateUtil.getFormatDate("yyyy-MM-dd",System.currentTimeMillis()))<=0&&createBean.endTime.compareTo(DateUtil.getFormatDate("yyyy-MM-dd",System.currentTimeMillis()))>=0)
                            bean.trip_id=String.valueOf(createBean.trip_id);
                        picBeanList.add(bean);
                    }

                    Map<String,String> param = new IdentityHashMap<>();
                    // The whole record list goes out as one JSON array under the single "data"
                    // key.
                    param.put("data",gson.toJson(picBeanList));
                    // Posts the records to the picture-upload endpoint. Both outcomes are ignored,
                    // so nothing is retried or reported.
                    GNetFactory.getInstance().jsonPostFile(context, "https://api.example/v2/track/upload-picture", param, BaseResult.class, new BaseRequest<BaseResult>() {
                        @Override
                        public void requestSucceed(BaseResult result) throws Exception {

                        }

                        @Override
                        public void requestFailed() {

                        }
                    });
                }

                @Override
                public void uploadFail() {

                }
            });
            // Runs the file upload on the AsyncTask, so uploadPic returns before any file is sent.
            task.execute();
        }
    }
}
