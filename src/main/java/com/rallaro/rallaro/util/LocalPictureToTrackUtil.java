/*
 * Collects camera photos that carry GPS data and groups them into candidate local trips.
 * getPhotoAlbum reads photos through MediaStoreUtil, converts each with
 * GeoCoderUtil.getPicLocation, then asks the server for the time ranges of trips already created.
 * In the success callback it drops photos dated inside any of those ranges. It splits the rest
 * wherever DateUtil.dayTodayFormat between neighbouring photos is 2 or more, and hands the groups
 * to CallBackListener. Photo reading and geocoding run synchronously on the calling thread before
 * the request is sent.
 */
package com.rallaro.rallaro.util;

import android.content.Context;
import android.text.TextUtils;

import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.LocalPicBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.CreateTrackTimeBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.InitLocalTrackRequest;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UploadPicBean;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.MediaStoreUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocalPictureToTrackUtil {

    private static final String TAG = LocalPictureToTrackUtil.class.getSimpleName();


    public static void getPhotoAlbum(final Context context, final CallBackListener listener) {

        final List<InitLocalTrackRequest> definalList = new ArrayList<>();
        final List<UploadPicBean> upLoadList = new ArrayList<>();

        List<LocalPicBean> picBeanList = MediaStoreUtil.getCameraPic(context);
        for (LocalPicBean bean : picBeanList) {
            UploadPicBean picBean = GeoCoderUtil.getPicLocation(context, bean.pic);
            if (picBean != null) {
                upLoadList.add(picBean);
            }
        }
        // count is the number of photos that getPicLocation rejected for lacking usable
        // coordinates, and it is passed to the listener with the groups.
        final int count = picBeanList.size() - upLoadList.size();
        LOG.e(false, TAG, "本地的相册集合：" + upLoadList.size());

        GNetFactory.getInstance().jsonGetAES(context, "http://a.example/v4/new-route/get-routetim", null, CreateTrackTimeBean.class, new BaseRequest<CreateTrackTimeBean>() {
            @Override
            public void requestSucceed(CreateTrackTimeBean result) throws Exception {
                int start = 0;
                // The listener is called only when a result arrives with code 0; a non-zero code
                // or requestFailed produces no callback at all.
                if (result != null && result.code == 0) {
                    //去除已创建旅行日期内的图片
                    Iterator<UploadPicBean> iterator = upLoadList.iterator();
                    // A photo is removed when DateUtil.compareTo holds both for (trip start date,
                    // photo date) and for (photo date, trip end date), using only the first 10
                    // characters of the trip times; the first matching trip ends the inner loop.
                    // Removal goes through the iterator, because removing from upLoadList directly
                    // inside the loop would throw ConcurrentModificationException.
                    if (result.data.trip!=null&&result.data.trip.size() > 0) {
                        while (iterator.hasNext()) {
                            UploadPicBean b = iterator.next();
                            for (CreateTrackTimeBean.GTrip bean : result.data.trip) {
                                if (DateUtil.compareTo(bean.startTime.substring(0, 10), DateUtil.getFormatDate("yyyy-MM-dd", b.ctime)) &&
                                        DateUtil.compareTo(DateUtil.getFormatDate("yyyy-MM-dd", b.ctime), bean.endTime.substring(0, 10))) {
                                    iterator.remove();
                                    LOG.e(false,TAG,"date start："+bean.startTime.substring(0, 10));
                                    break;
                                }
                            }
                        }
                    }

                    LOG.e(false, TAG, "去除创建过的旅行集合：" + upLoadList.size());

                    //合并成本地的集合
                    InitLocalTrackRequest request = new InitLocalTrackRequest();
                    // Groups consecutive photos in list order. start marks the first index of the
                    // open group; endTime comes from the group's first photo and startTime from
                    // its last. data is a subList view of upLoadList, so upLoadList must not be
                    // structurally changed afterwards. Trace with photos A, B, C where
                    // dayTodayFormat(B, A) is 0 and (C, B) is 3: i=0 opens a group, i=1 closes [A,
                    // B] because of the gap, and i=2 opens a group and, being last, closes [C],
                    // giving two requests.
                    for (int i = 0; i < upLoadList.size(); i++) {
                        LOG.e(false, TAG, "date：" + DateUtil.getFormatDate("yyyy-MM-dd", upLoadList.get(i).ctime));
                        // A single photo becomes one request whose start and end times are both
                        // its ctime.
                        if (upLoadList.size()==1){
                            request.endTime = String.valueOf(upLoadList.get(i).ctime);
                            start = i;
                            request.startTime = String.valueOf(upLoadList.get(i).ctime);
                            request.data = upLoadList.subList(start, i + 1);
                            definalList.add(request);
                            request = new InitLocalTrackRequest();
                        }else if (definalList.size()==0&&TextUtils.isEmpty(request.endTime)){//开始时行程为空，赋值
                            request.endTime = String.valueOf(upLoadList.get(i).ctime);
                            start = i;
                            //与下个图片相差的天数不小于2,则分割
                            if (DateUtil.dayTodayFormat(upLoadList.get(i + 1).ctime, upLoadList.get(i).ctime) >= 2) {
                                request.startTime = String.valueOf(upLoadList.get(i).ctime);
                                request.data = upLoadList.subList(start, i + 1);
                                definalList.add(request);
                                request = new InitLocalTrackRequest();
                                start = i + 1;
                            }
                        } else if (TextUtils.isEmpty(request.endTime)) {//不是图片集合的第一个，赋值
                            request.endTime = String.valueOf(upLoadList.get(i).ctime);
                            //如果是最后一个
                            if (i == upLoadList.size() - 1) {
                                request.startTime = String.valueOf(upLoadList.get(i).ctime);
                                request.data = upLoadList.subList(start, i + 1);
                                definalList.add(request);
                                request = new InitLocalTrackRequest();
                                start = i;
                            } else {
                                //如果不是最后的话，并且与下个图片相差的天数不小于2,则分割
                                if (DateUtil.dayTodayFormat(upLoadList.get(i + 1).ctime, upLoadList.get(i).ctime) >= 2) {
                                    request.startTime = String.valueOf(upLoadList.get(i).ctime);
                                    request.data = upLoadList.subList(start, i + 1);
                                    definalList.add(request);
                                    request = new InitLocalTrackRequest();
                                    start = i + 1;
                                }
                            }

                        } else {
                            //最后一个结束当前行程；否则与下个图片相差的天数不小于2,则分割
                            if (i == upLoadList.size() - 1 || DateUtil.dayTodayFormat(upLoadList.get(i + 1).ctime, upLoadList.get(i).ctime) >= 2) {
                                request.startTime = String.valueOf(upLoadList.get(i).ctime);
                                request.data = upLoadList.subList(start, i + 1);
                                definalList.add(request);
                                request = new InitLocalTrackRequest();
                                start = i + 1;
                            }
                        }
                    }
                    LOG.e(false, TAG, "组合成本地的旅行集合：" + definalList.size());
                    // An empty upLoadList still reaches this call and delivers an empty list.
                    listener.getList(definalList, count);
                }
            }

            @Override
            public void requestFailed() {

            }
        });


    }

    public interface CallBackListener {
        void getList(List<InitLocalTrackRequest> definalList, int count);
    }

}
