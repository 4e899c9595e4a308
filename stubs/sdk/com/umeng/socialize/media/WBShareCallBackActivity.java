/*
 * Stand-in for the Umeng social SDK (not available here): the screen Weibo opens with its answer to
 * a share. It hands the answer ("errCode": 0 done, 1 cancelled, else failed) on to the share that
 * waits for it, and closes.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.UMShareAPI;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int code = getIntent().getIntExtra("errCode", 0);
        UMShareAPI.get(this).onActivityResult(0, code == 0 ? RESULT_OK : code == 1 ? RESULT_CANCELED : RESULT_FIRST_USER, null);
        finish();
    }
}
