/*
 * Uploads a recorded track and its photos, then posts the photo metadata; it also builds split
 * rows for a track's timing chart. The batch path runs in a fixed order. singleUpload posts the
 * track JSON, and on code 0 it rewrites each photo's route_id and track_id with the server's ids.
 * It then hands the photos to the private uploadPic, which uploads the files, merges the returned
 * URLs back in and posts the metadata before reporting to the callback. The public uploadPic and
 * upLoadTrackPic follow the same upload-then-post pattern for one bean or a flat list. All three
 * serialize through the static gson field, so getInstance must have run first.
 */
package com.rallaro.rallaro.util;

import android.content.Context;
import android.text.TextUtils;

import com.rallaro.rallaro.FileUploadAsyncTask;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.SingleFileUploadCompressTask;
import com.rallaro.rallaro.inter.UploadCallBack;
import com.rallaro.rallaro.inter.UploadListResult;
import com.rallaro.rallaro.inter.UploadResultCallBack;
import com.google.gson.Gson;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.LocalChartBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.Pic;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UploadPicBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UploadPicRequest;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.NewTrackRequest;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackBatchResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackPointBean;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class TrackUpLoadUtil {
    /**
     * Stays null until getInstance runs, and every getInstance call replaces it with a new Gson;
     * all three upload methods serialize their payloads through it.
     */
    private static Gson gson;

    /**
     * Returns the shared instance. The instance field is already set when the class loads, so the
     * null branch covers only a cleared field; the call matters mainly because it creates gson.
     */
    public static TrackUpLoadUtil getInstance() {
        if (null == instance) {
            instance = new TrackUpLoadUtil();
        }
        gson = new Gson();
        return instance;
    }

    /**
     * Set when the class loads, so getInstance normally returns this object without building a new
     * one.
     */
    private static TrackUpLoadUtil instance = new TrackUpLoadUtil();

    /**
     * 单个轨迹上传
     */
    public void singleUpload(final Context context, NewTrackRequest local, final UploadPicRequest picRequest,
                             final UploadResultCallBack callBack) {
        // IdentityHashMap compares keys by reference, so each distinct literal key below is kept
        // as its own entry.
        Map<String, String> params = new IdentityHashMap<String, String>();
        params.put("validate", "0");
        // The whole request object goes as one JSON string under "data"; gson must already have
        // been set by getInstance, or this line throws.
        params.put("data", gson.toJson(local));
        // The reply is parsed into TrackBatchResult. Only requestSucceed with code 0 continues to
        // the photo upload; any other outcome ends in callBack.uploadFail.
        GNetFactory.getInstance().jsonPostFile(context, "https://api.tracks.example/v4/track/new-batch", params, TrackBatchResult.class,
                new BaseRequest<TrackBatchResult>() {
                    @Override
                    public void requestSucceed(TrackBatchResult result) throws Exception {
                        // A null result reaches neither callback branch, so the caller hears
                        // nothing back in that case.
                        if (null != result) {
                            if (result.code == 0) {
                                // Collects each distinct local route_id in first-seen order, so
                                // its index lines up with the server's track_route_id list.
                                List<String> routeMap = new ArrayList<>();
                                for (UploadPicBean pic : picRequest) {
                                    if (!routeMap.contains(pic.route_id)) {
                                        routeMap.add(pic.route_id);
                                    }
                                }
                                List<UploadPicBean> piclist = new ArrayList<UploadPicBean>();
                                // Rewrites each bean in place. For route ids a, b, a with server
                                // ids 101, 102, the beans get 101, 102, 101, so track_route_id
                                // needs at least as many entries as there are distinct local ids.
                                for (UploadPicBean pic : picRequest) {
                                    for (int i = 0; i < routeMap.size(); i++) {
                                        if (routeMap.get(i).equals(pic.route_id)) {
                                            pic.route_id = result.data.track_route_id.get(i);
                                        }
                                    }
                                    // Every photo bean gets the single track_id the server
                                    // returned for this batch.
                                    pic.track_id = result.data.track_id;
                                    piclist.add(pic);
                                }
                                // Uses where 1 and passes the track result along, so the final
                                // callBack.uploadResult receives the track response rather than
                                // the photo response.
                                uploadPic(context, 1, result, piclist, callBack);

                                // Runs as soon as uploadPic returns, whatever the photo outcome.
                                // With an empty photo list, callBack.uploadResult has already
                                // fired by then.
                                SharedUtil.clearObject(context, "new_track_log");
                            } else {//上传轨迹失败
                                callBack.uploadFail();
                            }
                        }

                    }

                    @Override
                    public void requestFailed() {
                        // A transport-level failure of the track post is reported the same way as
                        // a non-zero code.
                        callBack.uploadFail();
                    }
                });
    }

    /**
     * 上传轨迹图片
     */
    private void uploadPic(final Context context, final int where, final TrackBatchResult result,
                           final List<UploadPicBean> local, final UploadResultCallBack callBack) {
        // With nothing to upload, it reports the track result at once and makes no network call.
        if (local == null || local.size() == 0) {
            callBack.uploadResult(result);
            return;
        }
        //拼接图片上传参数
        List<List<String>> res = new ArrayList<List<String>>();
        // Builds one inner URL list per bean, in bean order, so index i of the upload reply maps
        // back to local.get(i).
        for (UploadPicBean bean : local) {
            List<String> list = new ArrayList<String>();
            for (Pic pic : bean.img_url) {
                list.add(pic.url);
            }
            res.add(list);
        }
        // Only uploadResultList and uploadFail do anything here. A failed file upload is reported
        // through callBack.uploadFail.
        FileUploadAsyncTask fileUploadAsyncTask = new FileUploadAsyncTask(context, res, new UploadListResult() {
            @Override
            public void uploadResult(List<String> result) {

            }

            @Override
            public void uploadResultList(List<List<Pic>> piclist) {
                LOG.e(false, "TrackUpLoadUtil", "上传返回：" + piclist.size());
                List<UploadPicBean> picBeanList = new ArrayList<>();
                // Treats piclist index i as the reply for local bean i; the reply must have at
                // least one list per local bean.
                for (int i = 0; i < piclist.size(); i++) {
                    LOG.e(false, "TrackUpLoadUtil", "上传返回图片地址：" + piclist.get(i));
                    UploadPicBean bean = new UploadPicBean();
                    for (int j = 0; j < local.get(i).img_url.size(); j++) {
                        // Copies each original description onto the returned Pic at the same
                        // position j, so every returned list needs at least as many entries as the
                        // bean's img_url.
                        piclist.get(i).get(j).descriptions = local.get(i).img_url.get(j).descriptions;
                    }
                    // Builds a fresh bean with the uploaded Pic list. The location, time and the
                    // ids set earlier by singleUpload are carried over from the local bean.
                    bean.img_url = piclist.get(i);
                    bean.location = local.get(i).location;
                    bean.lon = local.get(i).lon;
                    bean.lat = local.get(i).lat;
                    bean.ctime = local.get(i).ctime;
                    bean.track_id = local.get(i).track_id;
                    bean.route_id = local.get(i).route_id;
                    picBeanList.add(bean);
                }
                // Identity-keyed like the track post; "data" holds the whole merged list as one
                // JSON array.
                Map<String, String> param = new IdentityHashMap<String, String>();
                param.put("data", gson.toJson(picBeanList));
                // Sends the caller's where value as text; the batch path always passes 1.
                param.put("where", String.valueOf(where));
                GNetFactory.getInstance().jsonPostFile(context, "https://api.tracks.example/v2/track/upload-picture", param, BaseResult.class, new BaseRequest<BaseResult>() {

                    @Override
                    public void requestSucceed(BaseResult res) throws Exception {
                        if (null != res) {
                            if (res.code == 0) {
                                // Reports the captured TrackBatchResult from the track post, not
                                // this reply.
                                callBack.uploadResult(result);
                            } else {
                                // A non-zero code on the metadata post fails the whole batch, even
                                // though the track itself was already stored.
                                callBack.uploadFail();
                            }
                        }

                    }

                    @Override
                    public void requestFailed() {
                        // A failed metadata post is reported the same way as a failed file upload.
                        callBack.uploadFail();
                    }
                });
            }

            @Override
            public void uploadFail() {
                // Passes a file-upload failure straight through, so no metadata post is made.
                callBack.uploadFail();
            }
        });
        // Starts the file upload; everything after it runs through the UploadListResult callbacks.
        fileUploadAsyncTask.execute();
    }


    /**
     * 上传轨迹图片
     */
    public void uploadPic(final Context context, final int where, final UploadPicBean local, final UploadResultCallBack callBack) {
        //拼接图片上传参数
        List<List<String>> res = new ArrayList<List<String>>();
        // Wraps the single bean's URLs as the only inner list, so the reply is read from index 0
        // below.
        List<String> list = new ArrayList<String>();
        for (Pic pic : local.img_url) {
            list.add(pic.url);
        }
        res.add(list);
        // The extra false argument selects a different FileUploadAsyncTask constructor from the
        // batch path. As above, only uploadResultList and uploadFail are acted on.
        FileUploadAsyncTask fileUploadAsyncTask = new FileUploadAsyncTask(context, res, false, new UploadListResult() {
            @Override
            public void uploadResult(List<String> result) {

            }

            @Override
            public void uploadResultList(List<List<Pic>> piclist) {
                LOG.e(false, "TrackUpLoadUtil", "上传返回：" + piclist.size());
                List<UploadPicBean> picBeanList = new ArrayList<>();
                UploadPicBean bean = new UploadPicBean();
                // Copies descriptions by position from the local bean onto the first returned
                // list, which needs at least local.img_url.size() entries.
                for (int j = 0; j < local.img_url.size(); j++) {
                    piclist.get(0).get(j).descriptions = local.img_url.get(j).descriptions;
                    LOG.e(false, "TrackUpLoadUtil", "上传返回图片地址：" + piclist.get(0).get(j).url);
                }
                // Builds the one-element payload list from the uploaded Pics and the local bean's
                // location, time and ids, which are not remapped here.
                bean.img_url = piclist.get(0);
                bean.location = local.location;
                bean.lon = local.lon;
                bean.lat = local.lat;
                bean.ctime = local.ctime;
                bean.track_id = local.track_id;
                bean.route_id = local.route_id;
                picBeanList.add(bean);
                Map<String, String> param = new IdentityHashMap<String, String>();
                param.put("data", gson.toJson(picBeanList));
                // where comes straight from the caller; this method has no fixed value of its own.
                param.put("where", String.valueOf(where));
                GNetFactory.getInstance().jsonPostFile(context, "https://api.tracks.example/v2/track/upload-picture", param, BaseResult.class, new BaseRequest<BaseResult>() {

                    @Override
                    public void requestSucceed(BaseResult res) throws Exception {
                        if (null != res) {
                            if (res.code == 0) {
                                // On success it reports the literal string "success" instead of a
                                // track result, so callers of this overload receive that value.
                                callBack.uploadResult("success");
                            } else {
                                // A non-zero code fails the call, and a null reply invokes no
                                // callback.
                                callBack.uploadFail();
                            }
                        }

                    }

                    @Override
                    public void requestFailed() {
                        // A transport failure of the metadata post also reports uploadFail.
                        callBack.uploadFail();
                    }
                });
            }

            @Override
            public void uploadFail() {
                // A file-upload failure skips the metadata post entirely.
                callBack.uploadFail();
            }
        });
        // Starts the file upload; the result arrives only through the listener above.
        fileUploadAsyncTask.execute();
    }

    /**
     * 获取轨迹计时计速详情数组 公制
     * @param df  保留小数点后面的位数
     */
    public static List<LocalChartBean> getUnitChart(Context context, DecimalFormat df, TrackPointBean bean,int type) {
        // Distances are read as meters and durations as milliseconds, then divided by 1000. Each
        // row's time fields are the three ints from DateUtil.getTimeStamp joined by colons, with
        // no padding added here.
        List<LocalChartBean> unitChar = new ArrayList<>();
        // Types 1, 2, 9, 10 and 12 use 1 km splits; the later branches use 10 km, 100 km, and 10
        // km without altitude. Any type not listed leaves the list empty.
        if (type == 1 || type == 2 || type == 10 || type == 9 || type == 12) {
            // A track of at most 1000 m gets a single summary row. totime is not set on it, and
            // per_time equals total_time.
            if (Double.valueOf(bean.endPoint.distance) <= 1000) {
                LocalChartBean chartBean = new LocalChartBean();
                // Converts the end duration from milliseconds to whole seconds through long
                // division before it is split into three parts.
                int[] all_time = DateUtil.getTimeStamp(Long.valueOf(bean.endPoint.duration) / 1000);
                // The label is the total distance in km, formatted by df. For example, 850 m gives
                // 0.85 formatted to df's precision.
                chartBean.kilo = df.format(Double.valueOf(bean.endPoint.distance) / 1000);
                chartBean.total_time = all_time[0] + ":" + all_time[1] + ":" + all_time[2];
                chartBean.per_time = all_time[0] + ":" + all_time[1] + ":" + all_time[2];
                // altitude and ris_altitude both show the end point's up_elevation, formatted into
                // the altitude_unit string.
                chartBean.altitude = String.format(context.getString(R.string.altitude_unit), df.format(Double.valueOf(bean.endPoint.up_elevation)));
                chartBean.ris_altitude = String.format(context.getString(R.string.altitude_unit), df.format(Double.valueOf(bean.endPoint.up_elevation)));
                unitChar.add(chartBean);
            } else {
                // For each point, it tests every marker from 1 up to floor(distance in km). For
                // 2500 m, the markers are 1 and 2, and points below 1 km match neither.
                for (PointList list : bean.pointList) {
                    for (int i = 1; i <= Math.floor(Double.valueOf(bean.endPoint.distance) / 1000); i++) {
                        // A point belongs to marker i when its cumulative distance in km lies in
                        // [i, i+1). A point at 1.5 km matches marker 1 only.
                        if (i <= list.totalDistance / 1000.0 && list.totalDistance / 1000.0 < i + 1) {
                            if (unitChar.size() > 0) {
                                // Adds a row only when the most recent row is not already for this
                                // marker, so the first matching point sets the row's time and
                                // altitude.
                                if (!unitChar.get(unitChar.size() - 1).kilo.equals(String.valueOf(i))) {
                                    LocalChartBean chartBean = new LocalChartBean();
                                    int[] time = DateUtil.getTimeStamp(list.duration / 1000);
                                    chartBean.kilo = String.valueOf(i);
                                    chartBean.totime = list.duration;
                                    chartBean.total_time = time[0] + ":" + time[1] + ":" + time[2];
                                    // The split time is this point's duration minus the previous
                                    // row's totime. For 620000 ms after 300000 ms, that gives 320
                                    // seconds.
                                    time = DateUtil.getTimeStamp((list.duration - unitChar.get(unitChar.size() - 1).totime) / 1000);
                                    chartBean.per_time = time[0] + ":" + time[1] + ":" + time[2];
                                    // The absolute gap between this point's altitude and the start
                                    // elevation, shown alone in ris_altitude.
                                    chartBean.toaltitude = Math.abs(Double.valueOf(list.altitude) - Double.valueOf(bean.startPoint.elevation));
                                    // Recovers the previous row's number by dropping the last
                                    // character of its formatted altitude. This relies on
                                    // altitude_unit adding exactly one trailing character and on
                                    // df output that Double.valueOf can parse.
                                    chartBean.altitude = String.format(context.getString(R.string.altitude_unit), df.format((chartBean.toaltitude + (Double.valueOf(unitChar.get(unitChar.size() - 1).altitude.substring(0,unitChar.get(unitChar.size() - 1).altitude.length()-1)))) ));
                                    chartBean.ris_altitude = String.format(context.getString(R.string.altitude_unit), df.format(chartBean.toaltitude));
                                    unitChar.add(chartBean);
                                }
                            } else {
                                // The first marker row has no earlier row to subtract, so its
                                // per_time equals its total_time.
                                LocalChartBean chartBean = new LocalChartBean();
                                int[] time = DateUtil.getTimeStamp(list.duration / 1000);
                                chartBean.kilo = String.valueOf(i);
                                chartBean.totime = list.duration;
                                chartBean.total_time = time[0] + ":" + time[1] + ":" + time[2];
                                chartBean.per_time = time[0] + ":" + time[1] + ":" + time[2];
                                chartBean.toaltitude = Math.abs(Double.valueOf(list.altitude) - Double.valueOf(bean.startPoint.elevation));
                                chartBean.altitude = String.format(context.getString(R.string.altitude_unit), df.format(chartBean.toaltitude));
                                chartBean.ris_altitude = String.format(context.getString(R.string.altitude_unit), df.format(chartBean.toaltitude));
                                unitChar.add(chartBean);
                            }

                        }
                    }
                }
                // Always appends a closing row for the full distance. For 2500 m with df at two
                // places, its label is 2.50, after marker rows 1 and 2.
                LocalChartBean chartBean = new LocalChartBean();
                int[] time = DateUtil.getTimeStamp(Long.valueOf(bean.endPoint.duration) / 1000);
                chartBean.kilo = df.format(Double.valueOf(bean.endPoint.distance) / 1000);
                chartBean.totime = Long.valueOf(bean.endPoint.duration);
                chartBean.total_time = time[0] + ":" + time[1] + ":" + time[2];
                if (unitChar.size() > 0) {
                    // Without a marker row, time still holds the whole duration, so per_time
                    // equals total_time.
                    time = DateUtil.getTimeStamp((Long.valueOf(bean.endPoint.duration) - unitChar.get(unitChar.size() - 1).totime) / 1000);
                }
                chartBean.per_time = time[0] + ":" + time[1] + ":" + time[2];
                if (unitChar.size() > 0) {
                    // Adds the end point's up_elevation to the last row's accumulated altitude,
                    // using the same strip-last-character parse as above.
                    chartBean.altitude = String.format(context.getString(R.string.altitude_unit), df.format((Double.valueOf(bean.endPoint.up_elevation)) + (Double.valueOf(unitChar.get(unitChar.size() - 1).altitude.substring(0,unitChar.get(unitChar.size() - 1).altitude.length()-1)))));
                } else {
                    chartBean.altitude = String.format(context.getString(R.string.altitude_unit), df.format(Double.valueOf(bean.endPoint.up_elevation)));
                }

                // ris_altitude of the closing row is the end point's up_elevation alone, not a gap
                // from the previous row.
                chartBean.ris_altitude = String.format(context.getString(R.string.altitude_unit), df.format(Double.valueOf(bean.endPoint.up_elevation)));
                unitChar.add(chartBean);
            }

        } else if (type == 6 || type == 13 || type == 14) {
            // Same scheme with 10 km splits for types 6, 13 and 14. Tracks up to 10000 m get one
            // summary row.
            if (Double.valueOf(bean.endPoint.distance) <= 10000) {
                LocalChartBean chartBean = new LocalChartBean();
                int[] all_time = DateUtil.getTimeStamp(Long.valueOf(bean.endPoint.duration) / 1000);
                chartBean.kilo = df.format(Double.valueOf(bean.endPoint.distance) / 1000);
                chartBean.total_time = all_time[0] + ":" + all_time[1] + ":" + all_time[2];
                chartBean.per_time = all_time[0] + ":" + all_time[1] + ":" + all_time[2];
                chartBean.altitude = String.format(context.getString(R.string.altitude_unit), df.format(Double.valueOf(bean.endPoint.up_elevation)));
                chartBean.ris_altitude = String.format(context.getString(R.string.altitude_unit), df.format(Double.valueOf(bean.endPoint.up_elevation)));
                unitChar.add(chartBean);
            } else {
                for (PointList list : bean.pointList) {
                    // Markers run 10, 20, …; a point at 23.4 km falls in [20, 30) and labels its
                    // row 20.
                    for (int i = 10; i <= Math.floor(Double.valueOf(bean.endPoint.distance) / 1000); i += 10) {
                        if (i <= list.totalDistance / 1000.0 && list.totalDistance / 1000.0 < i + 10) {
                            if (unitChar.size() > 0) {
                                if (!unitChar.get(unitChar.size() - 1).kilo.equals(String.valueOf(i))) {
                                    LocalChartBean chartBean = new LocalChartBean();
                                    int[] time = DateUtil.getTimeStamp(list.duration / 1000);
                                    chartBean.kilo = String.valueOf(i);
                                    chartBean.totime = list.duration;
                                    chartBean.total_time = time[0] + ":" + time[1] + ":" + time[2];
                                    time = DateUtil.getTimeStamp((list.duration - unitChar.get(unitChar.size() - 1).totime) / 1000);
                                    chartBean.per_time = time[0] + ":" + time[1] + ":" + time[2];
                                    chartBean.toaltitude = Math.abs(Double.valueOf(list.altitude) - Double.valueOf(bean.startPoint.elevation));
                                    chartBean.altitude = String.format(context.getString(R.string.altitude_unit), df.format((chartBean.toaltitude + (Double.valueOf(unitChar.get(unitChar.size() - 1).altitude.substring(0,unitChar.get(unitChar.size() - 1).altitude.length()-1)))) ));
                                    chartBean.ris_altitude = String.format(context.getString(R.string.altitude_unit), df.format(chartBean.toaltitude));
                                    unitChar.add(chartBean);
                                }
                            } else {
                                LocalChartBean chartBean = new LocalChartBean();
                                int[] time = DateUtil.getTimeStamp(list.duration / 1000);
                                chartBean.kilo = String.valueOf(i);
                                chartBean.totime = list.duration;
                                chartBean.total_time = time[0] + ":" + time[1] + ":" + time[2];
                                chartBean.per_time = time[0] + ":" + time[1] + ":" + time[2];
                                chartBean.toaltitude = Math.abs(Double.valueOf(list.altitude) - Double.valueOf(bean.startPoint.elevation));
                                chartBean.altitude = String.format(context.getString(R.string.altitude_unit), df.format(chartBean.toaltitude));
                                chartBean.ris_altitude = String.format(context.getString(R.string.altitude_unit), df.format(chartBean.toaltitude));
                                unitChar.add(chartBean);
                            }

                        }
                    }
                }
                LocalChartBean chartBean = new LocalChartBean();
                int[] time = DateUtil.getTimeStamp(Long.valueOf(bean.endPoint.duration) / 1000);
                chartBean.kilo = df.format(Double.valueOf(bean.endPoint.distance) / 1000);
                chartBean.totime = Long.valueOf(bean.endPoint.duration);
                chartBean.total_time = time[0] + ":" + time[1] + ":" + time[2];
                if (unitChar.size() > 0) {
                    time = DateUtil.getTimeStamp((Long.valueOf(bean.endPoint.duration) - unitChar.get(unitChar.size() - 1).totime) / 1000);
                }
                chartBean.per_time = time[0] + ":" + time[1] + ":" + time[2];
                if (unitChar.size() > 0) {
                    chartBean.altitude = String.format(context.getString(R.string.altitude_unit), df.format((Double.valueOf(bean.endPoint.up_elevation)) + (Double.valueOf(unitChar.get(unitChar.size() - 1).altitude.substring(0,unitChar.get(unitChar.size() - 1).altitude.length()-1)))));
                } else {
                    chartBean.altitude = String.format(context.getString(R.string.altitude_unit), df.format(Double.valueOf(bean.endPoint.up_elevation)));
                }

                chartBean.ris_altitude = String.format(context.getString(R.string.altitude_unit), df.format(Double.valueOf(bean.endPoint.up_elevation)));

                unitChar.add(chartBean);
            }

        }else if (type == 8 || type == 3 || type == 7 || type == 5 || type == 4) {
            // Same scheme with 100 km splits for types 3, 4, 5, 7 and 8. Tracks up to 100000 m get
            // one summary row.
            if (Double.valueOf(bean.endPoint.distance) <= 100000) {
                LocalChartBean chartBean = new LocalChartBean();
                int[] all_time = DateUtil.getTimeStamp(Long.valueOf(bean.endPoint.duration) / 1000);
                chartBean.kilo = df.format(Double.valueOf(bean.endPoint.distance) / 1000);
                chartBean.total_time = all_time[0] + ":" + all_time[1] + ":" + all_time[2];
                chartBean.per_time = all_time[0] + ":" + all_time[1] + ":" + all_time[2];
                chartBean.altitude = String.format(context.getString(R.string.altitude_unit), df.format(Double.valueOf(bean.endPoint.up_elevation)));
                chartBean.ris_altitude = String.format(context.getString(R.string.altitude_unit), df.format(Double.valueOf(bean.endPoint.up_elevation)));
                unitChar.add(chartBean);
            } else {
                for (PointList list : bean.pointList) {
                    // Markers run 100, 200, … up to floor(total km), and each covers the next 100
                    // km.
                    for (int i = 100; i <= Math.floor(Double.valueOf(bean.endPoint.distance) / 1000); i += 100) {
                        if (i <= list.totalDistance / 1000.0 && list.totalDistance / 1000.0 < i + 100) {
                            if (unitChar.size() > 0) {
                                if (!unitChar.get(unitChar.size() - 1).kilo.equals(String.valueOf(i))) {
                                    LocalChartBean chartBean = new LocalChartBean();
                                    int[] time = DateUtil.getTimeStamp(list.duration / 1000);
                                    chartBean.kilo = String.valueOf(i);
                                    chartBean.totime = list.duration;
                                    chartBean.total_time = time[0] + ":" + time[1] + ":" + time[2];
                                    time = DateUtil.getTimeStamp((list.duration - unitChar.get(unitChar.size() - 1).totime) / 1000);
                                    chartBean.per_time = time[0] + ":" + time[1] + ":" + time[2];
                                    chartBean.toaltitude = Math.abs(Double.valueOf(list.altitude) - Double.valueOf(bean.startPoint.elevation));
                                    chartBean.altitude = String.format(context.getString(R.string.altitude_unit), df.format((chartBean.toaltitude + (Double.valueOf(unitChar.get(unitChar.size() - 1).altitude.substring(0,unitChar.get(unitChar.size() - 1).altitude.length()-1)))) ));
                                    chartBean.ris_altitude = String.format(context.getString(R.string.altitude_unit), df.format(chartBean.toaltitude));
                                    unitChar.add(chartBean);
                                }
                            } else {
                                LocalChartBean chartBean = new LocalChartBean();
                                int[] time = DateUtil.getTimeStamp(list.duration / 1000);
                                chartBean.kilo = String.valueOf(i);
                                chartBean.totime = list.duration;
                                chartBean.total_time = time[0] + ":" + time[1] + ":" + time[2];
                                chartBean.per_time = time[0] + ":" + time[1] + ":" + time[2];
                                chartBean.toaltitude = Math.abs(Double.valueOf(list.altitude) - Double.valueOf(bean.startPoint.elevation));
                                chartBean.altitude = String.format(context.getString(R.string.altitude_unit), df.format(chartBean.toaltitude));
                                chartBean.ris_altitude = String.format(context.getString(R.string.altitude_unit), df.format(chartBean.toaltitude));
                                unitChar.add(chartBean);
                            }

                        }
                    }
                }
                LocalChartBean chartBean = new LocalChartBean();
                int[] time = DateUtil.getTimeStamp(Long.valueOf(bean.endPoint.duration) / 1000);
                chartBean.kilo = df.format(Double.valueOf(bean.endPoint.distance) / 1000);
                chartBean.totime = Long.valueOf(bean.endPoint.duration);
                chartBean.total_time = time[0] + ":" + time[1] + ":" + time[2];
                if (unitChar.size() > 0) {
                    time = DateUtil.getTimeStamp((Long.valueOf(bean.endPoint.duration) - unitChar.get(unitChar.size() - 1).totime) / 1000);
                }
                chartBean.per_time = time[0] + ":" + time[1] + ":" + time[2];
                if (unitChar.size() > 0) {
                    chartBean.altitude = String.format(context.getString(R.string.altitude_unit), df.format((Double.valueOf(bean.endPoint.up_elevation)) + (Double.valueOf(unitChar.get(unitChar.size() - 1).altitude.substring(0,unitChar.get(unitChar.size() - 1).altitude.length()-1)))));
                } else {
                    chartBean.altitude = String.format(context.getString(R.string.altitude_unit), df.format(Double.valueOf(bean.endPoint.up_elevation)));
                }

                chartBean.ris_altitude = String.format(context.getString(R.string.altitude_unit), df.format(Double.valueOf(bean.endPoint.up_elevation)));

                unitChar.add(chartBean);
            }

        }  else if (type == 11) {
            // Type 11 uses 10 km splits but never sets the altitude fields on any row.
            if (Double.valueOf(bean.endPoint.distance) <= 10000) {
                LocalChartBean chartBean = new LocalChartBean();
                int[] all_time = DateUtil.getTimeStamp(Long.valueOf(bean.endPoint.duration) / 1000);
                chartBean.kilo = df.format(Double.valueOf(bean.endPoint.distance) / 1000);
                chartBean.total_time = all_time[0] + ":" + all_time[1] + ":" + all_time[2];
                chartBean.per_time = all_time[0] + ":" + all_time[1] + ":" + all_time[2];
                unitChar.add(chartBean);
            } else {
                for (PointList list : bean.pointList) {
                    for (int i = 10; i <= Math.floor(Double.valueOf(bean.endPoint.distance) / 1000); i += 10) {
                        // Same [i, i+10) bucket test as the 10 km branch, and the same last-row
                        // guard against duplicates.
                        if (i <= list.totalDistance / 1000.0 && list.totalDistance / 1000.0 < i + 10) {
                            if (unitChar.size() > 0) {
                                if (!unitChar.get(unitChar.size() - 1).kilo.equals(String.valueOf(i))) {
                                    LocalChartBean chartBean = new LocalChartBean();
                                    int[] time = DateUtil.getTimeStamp(list.duration / 1000);
                                    chartBean.kilo = String.valueOf(i);
                                    chartBean.totime = list.duration;
                                    chartBean.total_time = time[0] + ":" + time[1] + ":" + time[2];
                                    time = DateUtil.getTimeStamp((list.duration - unitChar.get(unitChar.size() - 1).totime) / 1000);
                                    chartBean.per_time = time[0] + ":" + time[1] + ":" + time[2];
                                    unitChar.add(chartBean);
                                }
                            } else {
                                LocalChartBean chartBean = new LocalChartBean();
                                int[] time = DateUtil.getTimeStamp(list.duration / 1000);
                                chartBean.kilo = String.valueOf(i);
                                chartBean.totime = list.duration;
                                chartBean.total_time = time[0] + ":" + time[1] + ":" + time[2];
                                chartBean.per_time = time[0] + ":" + time[1] + ":" + time[2];
                                unitChar.add(chartBean);
                            }

                        }
                    }
                }
                // The closing row carries only distance and times, and its per_time is measured
                // from the last marker row's totime when one exists.
                LocalChartBean chartBean = new LocalChartBean();
                int[] time = DateUtil.getTimeStamp(Long.valueOf(bean.endPoint.duration) / 1000);
                chartBean.kilo = df.format(Double.valueOf(bean.endPoint.distance) / 1000);
                chartBean.totime = Long.valueOf(bean.endPoint.duration);
                chartBean.total_time = time[0] + ":" + time[1] + ":" + time[2];
                if (unitChar.size() > 0) {
                    time = DateUtil.getTimeStamp((Long.valueOf(bean.endPoint.duration) - unitChar.get(unitChar.size() - 1).totime) / 1000);
                }
                chartBean.per_time = time[0] + ":" + time[1] + ":" + time[2];

                unitChar.add(chartBean);
            }

        }
        // For an unmatched type the list is empty rather than null.
        return unitChar;
    }

    /**
     * 上传图片
     *
     * @param context    上下文
     * @param where      上传位置
     * @param trip_id    可为空
     * @param upLoadList 待传入列表
     * @param piclist    上传后拼接信息列表
     * @param callBack   回调
     */
    public void upLoadTrackPic(final Context context, final int where, final String trip_id, final List<String> upLoadList, final List<UploadPicBean> piclist, final UploadCallBack callBack) {
        // Only uploadResult and uploadFail are acted on. A failed upload is reported through
        // callBack.fail.
        SingleFileUploadCompressTask singleFileUploadCompressTask = new SingleFileUploadCompressTask(context, upLoadList, new UploadListResult() {
            @Override
            public void uploadResult(List<String> result) {//上传成功回调
                LOG.e(false, "TrackUpLoadUtil", "上传返回：" + result.size());

                // Pairs piclist index i with uploaded URL i, so result needs at least
                // piclist.size() entries in the same order.
                for (int i = 0; i < piclist.size(); i++) {
                    LOG.e(false, "TrackUpLoadUtil", "上传返回图片地址：" + result.get(i));
                    List<Pic> pics = new ArrayList<>();
                    // Replaces the bean's images with one Pic for the uploaded URL, keeping the
                    // description and flag of its first original Pic, so each bean needs a
                    // non-empty img_url.
                    Pic pic = new Pic(result.get(i), piclist.get(i).img_url.get(0).descriptions, piclist.get(i).img_url.get(0).flag);
                    pics.add(pic);
                    piclist.get(i).img_url = pics;
                    // trip_id is written onto each bean only when it is non-empty; otherwise the
                    // bean keeps whatever trip_id it already had.
                    if (!TextUtils.isEmpty(trip_id)) {
                        piclist.get(i).trip_id = trip_id;
                    }
                }

                // The beans were changed in place above, so the caller's piclist now holds the
                // uploaded URLs as well.
                Map<String, String> param = new IdentityHashMap<String, String>();
                param.put("data", gson.toJson(piclist));
                // The trip_id parameter is sent only when non-empty, matching the per-bean rule
                // above.
                if (!TextUtils.isEmpty(trip_id)) {
                    param.put("trip_id", trip_id);
                }
                // where is sent as text alongside data, as in the other upload paths.
                param.put("where", String.valueOf(where));
                GNetFactory.getInstance().jsonPostFile(context, "https://api.tracks.example/v2/track/upload-picture", param, BaseResult.class, new BaseRequest<BaseResult>() {
                    @Override
                    public void requestSucceed(BaseResult res) throws Exception {
                        if (null != res) {
                            if (res.code == 0) {
                                // Shows a success toast before callBack.success, so the caller
                                // does not need to show its own.
                                MyToast.makeText(context, "上传成功");
                                callBack.success();
                            } else {
                                // A non-zero code calls fail; a null reply calls neither success
                                // nor fail.
                                callBack.fail();
                            }
                        }

                    }

                    @Override
                    public void requestFailed() {
                        // A transport failure of the metadata post also ends in callBack.fail.
                        callBack.fail();
                    }
                });
            }

            @Override
            public void uploadResultList(List<List<Pic>> result) {

            }

            @Override
            public void uploadFail() {//上传失败回调
                // A failed file upload reports fail without posting any metadata.
                callBack.fail();
            }
        });
        // Starts the compress-and-upload task; all outcomes arrive through the listener above.
        singleFileUploadCompressTask.execute();

    }


}
