/*
 * Stand-in for the callbacks of the okhttputils library (OkHttp 2 era), which is not served here.
 * The app's own oki.RequestCall drives them: parseNetworkResponse runs on OkHttp's thread,
 * onBefore/onError/onResponse/onAfter on the main thread.
 */
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

public abstract class Callback<T> {

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    /** Progress of a download, from 0 to 1. */
    public void inProgress(float progress) {
    }

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(T response);
}
