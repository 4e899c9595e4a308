/* Stand-in for the AndBase http framework (AbHttpUtil's client; a jar never published): text answers. */
package com.ab.http;

/** Hears the answer's body as text. */
public abstract class AbStringHttpResponseListener extends AbHttpResponseListener {

    public abstract void onSuccess(int statusCode, String content, String httpTag);
}
