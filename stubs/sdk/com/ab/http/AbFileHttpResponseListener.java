/* Stand-in for the AndBase http framework (AbHttpUtil's client; a jar never published): file answers. */
package com.ab.http;

import java.io.File;

/** Hears the answer's body saved in a file of the app's cache. */
public abstract class AbFileHttpResponseListener extends AbHttpResponseListener {

    public abstract void onSuccess(int statusCode, File file);
}
