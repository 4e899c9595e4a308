/*
 * A FragmentActivity that returns itself from getContext(), shows short toasts and reports each
 * resume and pause to MobclickAgent.
 */
package com.rallaro.rallaro.base;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

/**
 * Base of the profile and chat screens built on the support library (loaders, fragments):
 * getContext() and a short toast, with each session reported to the analytics SDK.
 */
public class MrActivity extends FragmentActivity {

    public Context getContext() {
        return this;
    }

    public void showToast(String msg) {
        // A null or empty message shows nothing.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics calls follow the lifecycle, so every onResume report is matched by an
        // onPause report.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
