/*
 * Runs one request and carries its outcome to a callback. execute calls onBefore on the caller's
 * thread and enqueues the request. Every path ends with one of onResponse or onError, followed by
 * onAfter, both posted to the main thread. The builders share addHeaders to copy their headers in.
 */
package com.valraren.rallaro.netlibrary.okhttp.oki;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Map;

/**
 * One built request. execute runs it on OkHttp's threads: the callback parses the response there,
 * and hears the outcome on the main thread. A status of 400 or more is an error.
 */
public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    static void addHeaders(Request.Builder builder, Map<String, String> headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> e : headers.entrySet()) {
            // Headers with a null value are skipped; header replaces any earlier value under the
            // same name.
            if (e.getValue() != null) {
                builder.header(e.getKey(), e.getValue());
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(final Callback callback) {
        // onBefore runs synchronously before enqueueing, on whatever thread called execute.
        callback.onBefore(request);
        OkHttpUtils.getClient().newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                sendError(callback, e);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    if (response.code() >= 400) {
                        // The body text becomes the error's message.
                        sendError(callback, new RuntimeException(response.body().string()));
                        return;
                    }
                    // Parsing happens on the network thread; only the parsed result crosses to the
                    // main thread.
                    final Object result = callback.parseNetworkResponse(response);
                    OkHttpUtils.getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                            callback.onAfter();
                        }
                    });
                } catch (Exception e) {
                    // A parse failure, or a failure reading the error body, is reported like a
                    // network failure.
                    sendError(callback, e);
                }
            }
        });
    }

    private void sendError(final Callback callback, final Exception e) {
        OkHttpUtils.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
                callback.onAfter();
            }
        });
    }
}
