/* Stand-in for the AndBase http framework (AbHttpUtil's client; a jar never published): the client. */
package com.ab.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Sends each request on a background thread with OkHttp and hands the answer to its listener on the
 * main thread (onStart, then onSuccess or onFailure, then onFinish). GET params go in the query,
 * POST params in a form body. When the system property rallaro.server is set, the request goes to
 * that server instead, keeping its path and query, like the rest of the app.
 */
public class AbHttpClient {
    private static final ExecutorService pool = Executors.newFixedThreadPool(3);
    private final OkHttpClient http = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private boolean debug;

    public AbHttpClient(Context context) {
        this.context = context;
    }

    public void get(String url, AbHttpResponseListener listener, String httpTag) {
        get(url, null, listener, httpTag);
    }

    public void get(String url, AbRequestParams params, AbHttpResponseListener listener, String httpTag) {
        StringBuilder full = new StringBuilder(url);
        if (params != null) {
            for (Map.Entry<String, String> e : params.params.entrySet()) {
                full.append(full.indexOf("?") < 0 ? '?' : '&').append(encode(e.getKey())).append('=')
                        .append(encode(e.getValue()));
            }
        }
        send(new Request.Builder().url(route(full.toString())).build(), listener, httpTag);
    }

    public void post(String url, AbHttpResponseListener listener) {
        post(url, null, listener);
    }

    public void post(String url, AbRequestParams params, AbHttpResponseListener listener) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
        }
        send(new Request.Builder().url(route(url)).post(form.build()).build(), listener, null);
    }

    public void setTimeout(int millis) {
        http.setConnectTimeout(millis, TimeUnit.MILLISECONDS);
        http.setReadTimeout(millis, TimeUnit.MILLISECONDS);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    private void send(final Request request, final AbHttpResponseListener listener, final String httpTag) {
        if (debug) {
            android.util.Log.d("AbHttpClient", request.method() + " " + request.urlString());
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        pool.execute(new Runnable() {
            @Override
            public void run() {
                int status = 0;
                Object body = null;
                Throwable error = null;
                try {
                    Response response = http.newCall(request).execute();
                    status = response.code();
                    if (listener instanceof AbBinaryHttpResponseListener) {
                        body = response.body().bytes();
                    } else if (listener instanceof AbFileHttpResponseListener) {
                        File file = File.createTempFile("ab", ".tmp", context.getCacheDir());
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            out.write(response.body().bytes());
                        }
                        body = file;
                    } else {
                        body = response.body().string();
                    }
                    if (!response.isSuccessful()) {
                        error = new IOException("HTTP " + status);
                    }
                } catch (IOException e) {
                    error = e;
                }
                deliver(listener, status, body, error, httpTag);
            }
        });
    }

    private void deliver(final AbHttpResponseListener listener, final int status, final Object body,
                         final Throwable error, final String httpTag) {
        main.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (error != null) {
                        listener.onFailure(status, body instanceof String ? (String) body : null, error);
                    } else if (listener instanceof AbStringHttpResponseListener) {
                        ((AbStringHttpResponseListener) listener).onSuccess(status, (String) body, httpTag);
                    } else if (listener instanceof AbBinaryHttpResponseListener) {
                        ((AbBinaryHttpResponseListener) listener).onSuccess(status, (byte[]) body);
                    } else if (listener instanceof AbFileHttpResponseListener) {
                        ((AbFileHttpResponseListener) listener).onSuccess(status, (File) body);
                    }
                } finally {
                    listener.onFinish();
                }
            }
        });
    }

    private static String encode(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The url on the server that rallaro.server names, keeping path and query; unchanged when unset. */
    static String route(String url) {
        String server = System.getProperty("rallaro.server");
        int start = url.indexOf("://");
        if (server == null || server.isEmpty() || start < 0) {
            return url;
        }
        int path = url.indexOf('/', start + 3);
        String rest = path < 0 ? "/" : url.substring(path);
        return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + rest;
    }
}
