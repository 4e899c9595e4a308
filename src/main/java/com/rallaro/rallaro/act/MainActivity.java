/*
 * Attaches the four card fragments once, posts a refresh event, and routes the buttons to
 * tracking, profile or login, exploration, footprints and messages. Login is judged only by
 * whether a name is stored under lofin_name. Logged-in users have their info reloaded on every
 * resume. The profile and message buttons send anyone who is not logged in to LoginAct first.
 */
package com.rallaro.rallaro.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.new_track.ExportActivity;
import com.rallaro.rallaro.act.new_track.MyFootPrintAct;
import com.rallaro.rallaro.chat.ChatEntryActivity;
import com.rallaro.rallaro.frg.FrendRankFrg;
import com.rallaro.rallaro.frg.MainFragment;
import com.rallaro.rallaro.frg.MainRecommendLineFrg;
import com.rallaro.rallaro.frg.MainTrackLineFrg;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.LoadUserInfoListener;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.ReFreshBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedDataUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Home screen: hosts the home cards (world rank, friends' rank, a recommended line and the last
 * track not uploaded yet) and opens the app's sections. Every "back to home" intent comes here.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        findViewById(R.id.btn_go).setOnClickListener(this);
        findViewById(R.id.tv_me).setOnClickListener(this);
        findViewById(R.id.tv_explore).setOnClickListener(this);
        findViewById(R.id.tv_footprint).setOnClickListener(this);
        findViewById(R.id.tv_notice).setOnClickListener(this);
        // The configuration list is read later by index from the cache, by several screens.
        SharedDataUtil.getConfig(context);
        // After a recreation the fragment manager restores the cards itself, so they are created
        // only on a fresh start.
        if (savedInstanceState == null) {
            // commitNow runs the transaction before returning, so the cards are added before the
            // refresh event below is posted.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_main, new MainFragment(1, GApp.getUser(context)))
                    .replace(R.id.fl_frend_rank, new FrendRankFrg())
                    .replace(R.id.fl_recommend_line, new MainRecommendLineFrg())
                    .replace(R.id.fl_track_line, new MainTrackLineFrg())
                    .commitNow();
        }
        // The recommended line card loads its line when it hears a refresh.
        EventBus.getDefault().post(new ReFreshBean(true));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() returning the latest intent when the existing home screen is brought
        // back instead of recreated.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the stored user info each time home comes back into view; both callbacks are
        // empty, so neither success nor failure changes anything here directly.
        if (isLogin()) {
            SharedDataUtil.getUserInfo(context, new LoadUserInfoListener() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFail() {
                }
            });
        }
    }

    private boolean isLogin() {
        // Any non-empty value under lofin_name counts as logged in; the key is read on every call,
        // so a logout elsewhere applies from the next click.
        return !TextUtils.isEmpty(SharedUtil.getCommon(context, "lofin_name"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_go:
                // Starting a track needs no login.
                startActivity(new Intent(context, TrackActivity.class));
                MobclickAgent.onEvent(context, "Main_go");
                break;
            case R.id.tv_me:
                if (isLogin()) {
                    startActivity(new Intent(context, PersonalProfileAct.class));
                    MobclickAgent.onEvent(context, "Main_avatar");
                } else {
                    startActivity(new Intent(context, LoginAct.class));
                    MobclickAgent.onEvent(context, "Login_home");
                }
                break;
            case R.id.tv_explore:
                startActivity(new Intent(context, ExportActivity.class));
                break;
            case R.id.tv_footprint:
                MyFootPrintAct.lanuch(this, true);
                break;
            case R.id.tv_notice:
                // Messages need a login just as the profile does, and the redirect to login is
                // counted under the same Login_home event.
                if (isLogin()) {
                    startActivity(new Intent(context, ChatEntryActivity.class));
                } else {
                    startActivity(new Intent(context, LoginAct.class));
                    MobclickAgent.onEvent(context, "Login_home");
                }
                break;
        }
    }
}
