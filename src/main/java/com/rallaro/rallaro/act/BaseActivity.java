/*
 * Gives every screen a field that points to itself, and pairs MobclickAgent.onResume with onPause
 * so that each visible period is reported as one session.
 */
package com.rallaro.rallaro.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * Base of the app's screens: keeps the screen itself in {@code context} for its subclasses and
 * reports each session to the analytics SDK, whose automatic activity tracking GApp turns off.
 */
public class BaseActivity extends FragmentActivity {
    protected BaseActivity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context stays null until this runs, so subclasses must call super.onCreate before using
        // it.
        context = this;
    }

    public Context getContext() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
