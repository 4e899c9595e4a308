/*
 * Stand-in for the Umeng social SDK (not available here): the screen WeChat opens with its answer to
 * a share. It hands the answer ("errCode": 0 done, -2 cancelled, else failed) on to the share that
 * waits for it, and closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.UMShareAPI;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int code = getIntent().getIntExtra("errCode", 0);
        UMShareAPI.get(this).onActivityResult(0, code == 0 ? RESULT_OK : code == -2 ? RESULT_CANCELED : RESULT_FIRST_USER, null);
        finish();
    }
}
