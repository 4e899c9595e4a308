/*
 * Stand-in for the Umeng social SDK (not available here): hands a platform app's activity result on
 * to the callback of the share still waiting for its answer.
 */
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

    /**
     * Ignores requestCode and data and answers the newest share, unlike the SDK, which routes the
     * result by requestCode.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShareAction share = ShareAction.last();
        if (share != null) {
            share.answer(resultCode);
        }
    }
}
