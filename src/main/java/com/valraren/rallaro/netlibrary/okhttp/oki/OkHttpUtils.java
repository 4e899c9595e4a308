/*
 * Hands out the builders and the shared pieces they use. Every build passes its url through route,
 * and every RequestCall runs on the client from getClient and delivers its results through the
 * main-thread handler from getDelivery.
 */
package com.valraren.rallaro.netlibrary.okhttp.oki;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.OkHttpClient;

/**
 * Entry point of the request builders. One OkHttpClient serves every request; callbacks are
 * delivered on the main thread.
 * <p>
 * When the system property {@value #SERVER_PROPERTY} is set (for example to
 * "http://127.0.0.1:8080"), every request goes to that server instead, keeping its path and query.
 */
public class OkHttpUtils {
    public static final String SERVER_PROPERTY = "rallaro.server";
    private static final OkHttpClient client = new OkHttpClient();
    private static Handler delivery;

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    static OkHttpClient getClient() {
        return client;
    }

    static synchronized Handler getDelivery() {
        // Created on first use under the class lock, since the calls come from OkHttp's worker
        // threads.
        if (delivery == null) {
            delivery = new Handler(Looper.getMainLooper());
        }
        return delivery;
    }

    /**
     * Returns the url to request: unchanged when no server is set, otherwise the same path and
     * query on the server that {@value #SERVER_PROPERTY} names.
     */
    public static String route(String url) {
        // The property is read on every call, so setting or clearing it affects the next request.
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int start = url.indexOf("://");
        if (start < 0) {
            return url;
        }
        int path = url.indexOf('/', start + 3);
        // The rest is everything from the first '/' after the host, so path and query survive;
        // with no such '/', the rest is a lone '/'.
        String rest = path < 0 ? "/" : url.substring(path);
        // A trailing '/' on the server is dropped so joining it with the rest never gives a double
        // slash.
        return server.endsWith("/") ? server.substring(0, server.length() - 1) + rest : server + rest;
    }
}
