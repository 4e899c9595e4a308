/* Stand-in for the AndBase http framework (AbHttpUtil's client; a jar never published): byte answers. */
package com.ab.http;

/** Hears the answer's body as bytes. */
public abstract class AbBinaryHttpResponseListener extends AbHttpResponseListener {

    public abstract void onSuccess(int statusCode, byte[] content);
}
