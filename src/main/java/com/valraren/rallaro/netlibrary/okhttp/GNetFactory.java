/*
 * Singleton that sends HTTP requests through OkHttpUtils with a JSON app-header, parses each reply
 * with one shared Gson into a caller-chosen class and reports back through BaseRequest. Each
 * request path runs asynchronously and turns an empty body, a transport error or an exception
 * during handling into requestFailed, while a parsed body goes to requestSucceed. In the two POST
 * paths a parsed BaseResult first passes the optional RequestSpecialListener, which can stop
 * delivery. Non-empty error text is toasted through showFailMessage, and downloadFile streams to
 * disk and reports through DownLoadListener.
 */
package com.valraren.rallaro.netlibrary.okhttp;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.valraren.rallaro.netlibrary.R;
import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.oki.OkHttpUtils;
import com.valraren.rallaro.netlibrary.okhttp.utils.AES;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedDataUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 请求服务器工具类
 */
public class GNetFactory {


    private static final String TAG = GNetFactory.class.getSimpleName();
    /**
     * Created eagerly and shared by every caller, so mGson and specialListener are shared state
     * too.
     */
    private static GNetFactory ourInstance = new GNetFactory();
    /**
     * When this returns false, the POST callbacks return early and neither requestSucceed nor
     * requestFailed is called.
     */
    private RequestSpecialListener specialListener;
    private Gson mGson = new Gson();

    public static GNetFactory getInstance() {
        return ourInstance;
    }

    /**
     * Because original is declared Object, the JSON-body overload of JsonPostBase is chosen even
     * when a Map is passed. Encryption is off and failure toasts are on.
     */
    public <T> void jsonPost(final Context context, String target_url, Object original, Class<T> reqClass, final BaseRequest<T> baseRequest) {
        JsonPostBase(context, false, target_url, original, reqClass, baseRequest, true);

    }

    /**
     * The Map parameter selects the form-post overload, so params go out as form fields instead of
     * a JSON body.
     */
    public <T> void jsonPostFile(final Context context, String target_url, final Map<String, String> params, Class<T> reqClass, final BaseRequest<T> baseRequest) {
        JsonPostBase(context, false, target_url, params, reqClass, baseRequest, true);
    }


    private <T> void JsonPostBase(final Context context, final boolean needAES, String target_url, final Object original, final Class<T> reqClass, final BaseRequest<T> baseRequest, final boolean showFailMessage) {
        if (context == null) {
            return;
        }

        buildAESData(context, mGson.toJson(original), needAES);
        LOG.i(false, TAG, "request before: " + target_url + "\n" + mGson.toJson(original));
        // The body is original serialized by Gson, and the app-header carries the JSON built by
        // getHeaders.
        OkHttpUtils.postString()
                .url(target_url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .addHeader("User-Agent", "android")
                .addHeader("Content-Type", "application/json; charset=utf-8")
                .addHeader("app-header", getHeaders(context))
                .content(mGson.toJson(original))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        showFailMessage(context, e, showFailMessage);
                        LOG.i(false, TAG, "josn result fail:" + e.toString());
                        if (baseRequest != null) {
                            baseRequest.requestFailed();
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            if (TextUtils.isEmpty(response)) {
                                showFailMessage(context, null, showFailMessage);
                                if (baseRequest != null) {
                                    baseRequest.requestFailed();
                                }
                            } else {
                                // With a null reqClass a non-empty response calls neither
                                // callback.
                                if (reqClass != null) {

                                    // Decrypts first only when needAES is true; a Gson parse
                                    // failure throws into the catch below.
                                    T t = parseJson(context, response, reqClass, needAES);

                                    // Only BaseResult subclasses go through the listener and the
                                    // error toast; any other class goes straight to
                                    // requestSucceed.
                                    if (t instanceof BaseResult) {
                                        BaseResult baseResult = (BaseResult) t;
                                        boolean canContinue = true;
                                        if (specialListener != null) {
                                            canContinue = specialListener.requestSpecialAction(context, baseResult, showFailMessage);
                                        }
                                        if (!canContinue) {
                                            return;
                                        }
                                        // A result carrying error text is toasted but still
                                        // delivered through requestSucceed.
                                        if (!TextUtils.isEmpty(((BaseResult) t).error)) {
                                            showFailMessage(context, ((BaseResult) t).error, showFailMessage);
                                        }
                                    }
                                    if (baseRequest != null) {
                                        baseRequest.requestSucceed(t);
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            // Throwable here includes anything thrown by requestSucceed itself, so
                            // a failing handler leads to requestFailed after the success call.
                            showFailMessage(context, e, showFailMessage);
                            if (baseRequest != null) {
                                baseRequest.requestFailed();
                            }
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Form-post variant: the same callback flow, except that code 205 suppresses the error toast
     * and exceptions are not toasted.
     */
    private <T> void JsonPostBase(final Context context, final boolean needAES, String target_url, final Map<String, String> params, final Class<T> reqClass, final BaseRequest<T> baseRequest, final boolean showFailMessage) {
        if (context == null) {
            return;
        }

        LOG.i(false, TAG, "REQUEST: " + target_url + mGson.toJson(params));
        OkHttpUtils.post()
                .url(target_url)
                .params(params)
                .addHeader("User-Agent", "android")
                .addHeader("Content-Type", "text/plain;charset=utf-8")
                .addHeader("app-header", getHeaders(context))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        showFailMessage(context, e, showFailMessage);
                        LOG.i(false, TAG, "josn result fail:" + e.toString());
                        if (baseRequest != null) {
                            baseRequest.requestFailed();
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            if (TextUtils.isEmpty(response)) {
                                showFailMessage(context, null, showFailMessage);
                                if (baseRequest != null) {
                                    baseRequest.requestFailed();
                                }
                            } else {
                                if (reqClass != null) {
                                    T t = parseJson(context, response, reqClass, needAES);

                                    if (t instanceof BaseResult) {
                                        BaseResult baseResult = (BaseResult) t;
                                        boolean canContinue = true;
                                        if (specialListener != null) {
                                            canContinue = specialListener.requestSpecialAction(context, baseResult, showFailMessage);
                                        }
                                        if (!canContinue) {
                                            return;
                                        }
                                        // For example, code 205 with error "x" shows nothing but
                                        // still reaches requestSucceed.
                                        if (baseResult.code != 205 && !TextUtils.isEmpty(((BaseResult) t).error)) {
                                            showFailMessage(context, ((BaseResult) t).error, showFailMessage);
                                        }
                                    }
                                    if (baseRequest != null) {
                                        baseRequest.requestSucceed(t);
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            // Unlike the JSON-body path, an exception here reports failure without
                            // showing a message.
                            if (baseRequest != null) {
                                baseRequest.requestFailed();
                            }
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Delegates with needAES false and failure toasts enabled.
     */
    public <T> void jsonGetAES(final Context context, String target_url, final Object original, final Class<T> clazz, final BaseRequest<T> baseRequest) {
        jsonGetBase(context, false, target_url, original, clazz, baseRequest, true);

    }


    /**
     * The response is parsed twice: once as BaseResult to act on its code, then into clazz for the
     * caller. No RequestSpecialListener is consulted here.
     */
    public <T> void jsonGetBase(final Context context, final boolean needAES, String target_url, final Object original, final Class<T> clazz, final BaseRequest<T> baseRequest, final boolean showFailMessage) {

        if (context == null) {
            return;
        }

        LOG.i(false, TAG, "REQUEST: " + target_url + "?json_data=" + mGson.toJson(original));
        // original must be a Map, or the cast throws ClassCastException synchronously, before any
        // request is sent.
        final Map<String, String> params = (Map<String, String>) original;

        OkHttpUtils.get().url(target_url)
                .addHeader("User-Agent", "android")
                .addHeader("Content-Type", "application/json; charset=utf-8")
                .addHeader("app-header", getHeaders(context))
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        LOG.i(false, TAG, "onError:" + e.getMessage());
                        showFailMessage(context, e, showFailMessage);
                        if (baseRequest != null)
                            baseRequest.requestFailed();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            if (TextUtils.isEmpty(response)) {
                                // An empty body shows a message and reports a failure.
                                showFailMessage(context, null, showFailMessage);
                                if (baseRequest != null) {
                                    baseRequest.requestFailed();
                                }
                            } else {
                                if (clazz != null) {
                                    BaseResult result = parseJson(context, response, needAES);
                                    // Code 205 shows no toast, and only the exact user-top URL
                                    // also sends the rallaro.logout broadcast; either way delivery
                                    // continues below.
                                    if (result.code == 205) {
                                        if (target_url.equals("http://a.travel-app.example/v2/user/user-top")) {
                                            //退出
                                            Intent LogoutReceiver = new Intent("rallaro.logout");
                                            context.sendBroadcast(LogoutReceiver);
                                        }
                                    } else {
                                        // Error text wins over code 203, so a 203 result's message
                                        // is toasted only when error is empty.
                                        if (!TextUtils.isEmpty(result.error)) {
                                            showFailMessage(context, result.error, showFailMessage);
                                        } else if (result.code == 203) {
                                            MyToast.makeText(context, result.message);
                                        }
                                    }
                                    if (baseRequest != null) {
                                        // A second parse of the same body, decrypted again if
                                        // needAES, gives the caller's typed object.
                                        baseRequest.requestSucceed(parseJson(context, response, clazz, needAES));
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            // Parse failures and exceptions from requestSucceed both end here
                            // without any toast.
                            if (baseRequest != null) {
                                baseRequest.requestFailed();
                            }
                        }
                    }
                });

    }

    /**
     * No null check on downLoadListener: every callback uses it directly.
     */
    public void downloadFile(String target_url, String destFileDir, String destFileName, final DownLoadListener downLoadListener) {
        OkHttpUtils.get().url(target_url).build().execute(new FileCallBack(destFileDir, destFileName) {
            @Override
            public void inProgress(float progress) {
                // Total is fixed at 100, and current is progress times 100 truncated, e.g. 0.375
                // gives 37.
                downLoadListener.onLoading(100, (long) (progress * 100));
            }

            @Override
            public void onError(Request request, Exception e) {
                LOG.e(false, TAG, "onError :" + e.getMessage());
                // errorNo is always 0, and the message is the exception's own.
                downLoadListener.onFailure(e, 0, e.getMessage());
            }

            @Override
            public void onResponse(File response) {
                LOG.e(false, TAG, "onResponse :" + response.getAbsolutePath());
                downLoadListener.onSuccess(response);
            }
        });
    }


    /**
     * 下载文件监听类
     */

    public interface DownLoadListener {
        /* 进度发生改变时调用 */
        public void onLoading(long total, long current);

        /* 下载成功的回调 */
        public void onSuccess(File t);

        /* 下载失败的回调 */
        public void onFailure(Throwable t, int errorNo, String strMsg);
    }


    /**
     * Builds the JSON sent as the app-header: token, language, deviceSystem and, when a stored
     * location exists, lat and lon.
     */
    private String getHeaders(Context context) {

        String appToken = SharedDataUtil.getAppToken(context);
        LOG.e(false, TAG, "token present: " + !TextUtils.isEmpty(appToken));
        // Every key is a distinct string literal, so identity comparison keeps one entry per key,
        // as a normal map would.
        Map<String, String> headers = new IdentityHashMap<String, String>();
        String language = SharedUtil.getCommon(context, "language");
        headers.put("token", appToken);
        // "cn" needs both a stored language other than "EN" and isZh; for example, "EN" on a
        // Chinese device gives "en".
        if (!language.equals("EN") && ReadPhoneInfo.isZh(context)) {
            headers.put("language", "cn");
        } else {
            headers.put("language", "en");
        }
        headers.put("deviceSystem", "android");
        Double[] doubles = SharedDataUtil.getLocation(context);
        if (doubles != null) {
            // The location array is read as latitude then longitude; when latitude is zero or
            // negative, fixed default coordinates go out instead.
            headers.put("lat", doubles[0] <= 0.0 ? "39.919468" : String.valueOf(doubles[0]));
            headers.put("lon", doubles[0] <= 0.0 ? "116.427093" : String.valueOf(doubles[1]));
        }

        // Gson turns the map into a JSON object string, which becomes a single header value.
        return mGson.toJson(headers);
    }


    /**
     * 转换类的格式
     *
     * @param original 需要传输到后台的数据
     * @param needAES  是否需要加密encrypt
     */
    public String buildAESData(Context context, Object original, boolean needAES) {

        // Without needAES the result is just the Gson JSON of original.
        String time = mGson.toJson(original);
        LOG.i(false, TAG, "REQUEST:" + time);
        // With needAES the JSON is encrypted into a BaseRequestBuilder and the whole wrapper
        // {uuid, data} is serialized. If encryption throws, data stays null, and Gson leaves null
        // fields out by default.
        if (needAES) {

            BaseRequestBuilder rb = new BaseRequestBuilder();
            rb.initUUID(context);
            try {
                if (needAES)
                    rb.buildData(context, time);
                else
                    rb.data = time;
            } catch (Exception e) {
                e.printStackTrace();
            }
            time = mGson.toJson(rb);
        }
        return time;

    }


    /**
     * Decrypts with the stored secret key when needAES is true, then maps only the common
     * BaseResult fields. Logging failures are swallowed so they cannot block parsing.
     */
    public BaseResult parseJson(Context context, String jsonResult, boolean needAES) throws Exception {

        try {
            LOG.i(false, TAG, "josn result before:" + jsonResult);
        } catch (Throwable e) {
        }
        if (needAES) {

            jsonResult = AES.Decrypt(SharedDataUtil.getSecretKey(context), jsonResult);
        }
        try {
            LOG.i(false, TAG, "josn result after:" + jsonResult);
        } catch (Throwable e) {

        }

        BaseResult rb = mGson.fromJson(jsonResult, BaseResult.class);

        return rb;
    }


    /**
     * Generic variant with the same decrypt-then-parse steps, producing an instance of clazz.
     */
    public <T> T parseJson(Context context, String jsonResult, Class<T> clazz, boolean needAES) throws Exception {


        try {
            LOG.i(false, TAG, "parse result before:" + jsonResult);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (needAES) {

            jsonResult = AES.Decrypt(SharedDataUtil.getSecretKey(context), jsonResult);
        }
        try {
            LOG.i(false, TAG, "parse result after:" + jsonResult);

        } catch (Throwable e) {
            e.printStackTrace();
        }
        T rb = mGson.fromJson(jsonResult, clazz);

        return rb;
    }


    public void showFailMessage(Context context, Object object, boolean show) {

        if (context == null)
            return;
        // Callers pass false to silence every message from this method.
        if (!show) {
            return;
        }
        try {
            // Branches in order: null gives unknown_error, a BaseResult or String toasts its text,
            // and an Exception is checked against connectivity.
            if (object == null) {

                MyToast.makeText(context, context.getString(R.string.unknown_error));

            } else if (object instanceof BaseResult) {
                BaseResult baseResult = (BaseResult) object;
                Toast.makeText(context, baseResult.error, Toast.LENGTH_SHORT).show();
            } else if (object instanceof String) {
                Toast.makeText(context, (String) object, Toast.LENGTH_SHORT).show();
            } else if (object instanceof Exception) {
                // Connected failures such as timeouts show unknown_error; only a missing network
                // shows network_not_available.
                if (ReadPhoneInfo.isNetworkConnected(context)) {
                    MyToast.makeText(context, context.getString(R.string.unknown_error));
                } else {
                    MyToast.makeText(context, context.getString(R.string.network_not_available));

                }
            } else {
                // Also reached by Throwables that are not Exceptions, such as Errors caught in the
                // POST callback.
                MyToast.makeText(context, context.getString(R.string.unknown_error));
            }
        } catch (Exception e) {

        }
    }

}
