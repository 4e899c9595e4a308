/*
 * Runs the same error-code check as JsonObjectHttpResponseListener, but passes the raw "data"
 * JsonElement to onSuccess for the caller to convert. The content is logged before any parsing.
 */
package com.ab.http;

import android.util.Log;

import com.rallaro.rallaro.model.ErrorInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * @Description: JSONObject返回onSuccess
 * 这里解析了，错误码，成功时直接返回data对应的JsonElement，由调用方手动转化
 * {@link JsonObjectHttpResponseListener}
 */
public class JsonStringHttpResponseListener extends AbStringHttpResponseListener {
    String TAG = JsonStringHttpResponseListener.class.getSimpleName();

    @Override
    public void onSuccess(int statusCode, String content, String httpTag) {
        Log.d(TAG, content);
        ErrorInfo error = new ErrorInfo();
        try {
            Gson gson = new GsonBuilder().create();
            error = gson.fromJson(content, ErrorInfo.class);
            if (error == null) {
                error = new ErrorInfo(-1,"未知错误");
            }
            if (error.errorcode == 0) {
                JsonParser parser = new JsonParser();
                // This is null when "data" is absent. Unlike the typed listener, no "ts" fallback
                // is applied to an empty tag.
                JsonElement dataes = parser.parse(content).getAsJsonObject().get("data");
                onSuccess(statusCode, dataes, httpTag);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            error = new ErrorInfo(-99,"数据异常");
        } finally {
            // Reached with the server's nonzero code, -1 for an empty body, or -99 for any
            // exception, including one thrown from the onSuccess override.
            if (error.errorcode != 0) {
                onError(error);
            }
        }
    }

    public void onSuccess(int statusCode, JsonElement data, String httpTag) {
    }

    public void onError(ErrorInfo errorInfo) {
    }
}
