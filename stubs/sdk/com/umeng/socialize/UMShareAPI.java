/* Stand-in for the Umeng social SDK (not available here): no share app can answer, so results are never forwarded. */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Receives the result of a platform app's activity; none is ever started here, so nothing to do. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
