/*
 * Gives the app named accessors over SharedUtil, each bound to a fixed preference key, plus three
 * network calls through GNetFactory that refresh cached data. getUserInfo stores the fetched user
 * and its themes. setBgThemes posts a new theme and then calls getUserInfo so the cache follows
 * the server. getConfig caches the global config. Location, new-track and picture objects are
 * stored encrypted in the common preference file, and clearNewTrack removes the track entries from
 * that same file.
 */
package com.valraren.rallaro.netlibrary.okhttp.utils;

import android.content.Context;
import android.text.TextUtils;

import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.LoadUserInfoListener;
import com.valraren.rallaro.netlibrary.okhttp.bean.GlobaleConfigBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.SendCodeResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.UserInfo;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UploadPicRequest;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.NewTrackRequest;

import java.util.IdentityHashMap;
import java.util.Map;

public class SharedDataUtil {

    public static String getSecretKey(Context context) {
        return SharedUtil.getSecretKey(context);
    }

    public static UserInfo getUser(Context context) {
        return SharedUtil.getUserInfoCache(context, "user_info", UserInfo.class);
    }

    public static void setUser(Context context, UserInfo result) {
        SharedUtil.saveUserInfoCache(context, "user_info", result);
    }

    /**
     * Returns "" rather than null when no token is stored, because getCommon defaults to "".
     */
    public static String getAppToken(Context context) {
        String token =SharedUtil.getCommon(context,"token");

        return token;
    }


        /**
         * On success with code 0, the user is saved to the user-info file and its themes to the
         * common "themes" key before onSuccess runs. A null result calls onFail. A non-zero code
         * or requestFailed calls neither listener method, so a caller may get no callback at all.
         */
        public static void getUserInfo(final Context context, final LoadUserInfoListener listener){
            GNetFactory.getInstance().jsonGetAES(context, "https://api.travel-app.example/user/getuserinfo", null, UserInfo.class, new BaseRequest<UserInfo>() {
                @Override
                public void requestSucceed(UserInfo result) throws Exception {
                if (result==null){
                    listener.onFail();
                }else if (result != null &&result.code == 0) {
                                    SharedDataUtil.setUser(context,result);
                    // result.data.user is dereferenced here, so a code-0 response must carry it.
                    SharedUtil.saveCommon(context,"themes",result.data.user.themes);

                    listener.onSuccess();
                }
            }

            @Override
            public void requestFailed() {
            }
    });
    }

    public static void setBgThemes (final Context context,String theme) {
        // Sends the request only when a non-empty "lofin_name" value is stored in the common
        // preferences; otherwise the call does nothing.
        if (!TextUtils.isEmpty(SharedUtil.getCommon(context,"lofin_name"))) {
            // IdentityHashMap compares keys by reference; with a single entry it behaves like an
            // ordinary map.
            Map<String, String> params = new IdentityHashMap();
            params.put("themes", theme);
            GNetFactory.getInstance().jsonPostFile(context, "https://api.travel-app.example/user/setthemes", params, SendCodeResult.class, new BaseRequest<SendCodeResult>() {
                @Override
                public void requestSucceed(SendCodeResult result) throws Exception {
                    if (result != null && result.code == 0) {
                               // Fetching the user again after a successful change updates the
                               // cached user and "themes". The listener ignores both outcomes.
                               getUserInfo(context, new LoadUserInfoListener() {
                                   @Override
                                   public void onSuccess() {

                                   }

                                   @Override
                                   public void onFail() {

                                   }
                               });

                    }
                }

                @Override
                public void requestFailed() {

                }

            });

        }
    }


    public static void getConfig(final Context context) {
                GNetFactory.getInstance().jsonGetAES(context, "https://api.travel-app.example/v1/appconfig/list", null, GlobaleConfigBean.class, new BaseRequest<GlobaleConfigBean>() {
                    @Override
                    public void requestSucceed(GlobaleConfigBean result) throws Exception {
                        // Only a code-0 response replaces the cached config; a failure leaves the
                        // previous one in place.
                        if (result != null && result.code == 0) {
                            SharedDataUtil.setConfig(context,result);

                        }
                    }

                    @Override
                    public void requestFailed() {

                    }
                });

    }

    public static void setConfig(Context context,GlobaleConfigBean result) {
        SharedUtil.saveObjectCache(context, "global_config",result);
    }

    public static GlobaleConfigBean getGlobaleConfigBean(Context context) {
        return SharedUtil.getObjectCache(context,"global_config",GlobaleConfigBean.class);
    }

    /**
     * LocationUtil's listener writes this array as [latitude, longitude]. getLocation returns null
     * when nothing was stored or the entry decodes to nothing.
     */
    public static void saveLocation(Context context,Double[] doubles) {
        SharedUtil.saveObject(context, "rallaro_location",doubles);
    }

    public static Double[] getLocation(Context context) {
        return SharedUtil.getObject(context,"rallaro_location",Double[].class);
    }

    public static void saveNewTrack(Context context,NewTrackRequest request) {
        SharedUtil.saveObject(context,"new_track_log",request);
    }

    public static NewTrackRequest getNewTrack(Context context) {
        return SharedUtil.getObject(context,"new_track_log",NewTrackRequest.class);
    }

    public static void savePic(Context context, UploadPicRequest request) {
        SharedUtil.saveObject(context,"new_track_pic",request);
    }

    public static UploadPicRequest getPic(Context context) {
        return SharedUtil.getObject(context,"new_track_pic",UploadPicRequest.class);
    }

    /**
     * Both keys were written by saveObject into the common file, which is the file clearCommon
     * edits. commit makes the removal synchronous.
     */
    public static void clearNewTrack(Context context) {
        SharedUtil.clearCommon(context,"new_track_log");
        SharedUtil.clearCommon(context,"new_track_pic");
    }


}
