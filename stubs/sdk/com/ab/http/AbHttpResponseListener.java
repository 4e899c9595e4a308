/* Stand-in for the AndBase http framework (AbHttpUtil's client; a jar never published): listener base. */
package com.ab.http;

/** What every AbHttpClient listener hears: start, failure and finish, on the main thread. */
public abstract class AbHttpResponseListener {

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onFailure(int statusCode, String content, Throwable error) {
    }
}
