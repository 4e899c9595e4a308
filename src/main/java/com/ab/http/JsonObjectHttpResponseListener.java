/*
 * Turns a string HTTP response into either a typed success callback or an error callback. The body
 * is first read as ErrorInfo, and errorcode 0 counts as success. On success, the "data" member is
 * converted by Gson into the class given to the constructor. Subclasses override the typed
 * onSuccess and onError. The finally block calls onError for any nonzero code, including the -1
 * and -99 codes set here.
 */
package com.ab.http;

import android.text.TextUtils;
import android.util.Log;

import com.rallaro.rallaro.model.ErrorInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * @Description: JSONObject返回onSuccess
 * 这里解析了，错误码
 * 这里进行了gson解析，直接获得data了
 */
public class JsonObjectHttpResponseListener<T> extends  AbStringHttpResponseListener {
    static String TAG = JsonObjectHttpResponseListener.class.getSimpleName();


    Class<T> claz;

    public JsonObjectHttpResponseListener(Class<T> cls) {
        this.claz = cls;
    }

    @Override
    public void onSuccess(int statusCode, String content, String httpTag) {
        ErrorInfo error = new ErrorInfo();
        try {
            Gson gson = new GsonBuilder().create();
            error = gson.fromJson(content, ErrorInfo.class);
            // Gson returns null for empty content, so an empty body is reported as -1 rather than
            // throwing.
            if (error == null) {
                error = new ErrorInfo(-1,"未知错误");
            }
            if (error.errorcode == 0) {
                JsonParser parser = new JsonParser();
                JsonElement jsonData = parser.parse(content).getAsJsonObject();
                JsonElement jsonDataIn = jsonData.getAsJsonObject().get("data");
                // With no tag from the caller, the response's "ts" member becomes the tag; if "ts"
                // is absent, getAsString throws and the response is reported as -99.
                if(TextUtils.isEmpty(httpTag)){
                    httpTag = jsonData.getAsJsonObject().get("ts").getAsString();
                }
                // A missing or JSON-null "data" still counts as success and reaches the subclass
                // as null.
                if (jsonDataIn == null || jsonDataIn.isJsonNull()) {
                    onSuccess(statusCode, (T) null, httpTag);
                } else {
                    T t = gson.fromJson(jsonDataIn.toString(), claz);
                    onSuccess(statusCode, t, httpTag);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e(TAG,"",e);
            // This also catches exceptions thrown by a subclass's typed onSuccess, so they surface
            // through onError as -99.
            error = new ErrorInfo(-99,"数据异常");
        } finally {
            if (error.errorcode != 0) {
                onError(error);
            }
        }
    }

    public void onSuccess(int statusCode, T data, String httpTag) {
    }

    public void onError(ErrorInfo errorInfo) {
    }
}
