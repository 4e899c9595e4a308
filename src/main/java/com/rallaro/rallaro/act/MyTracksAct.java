/*
 * Displays a recorded track as a ViewPager that starts with a single TrackOneFrg and grows to
 * three pages once that fragment reports its animation has ended. TrackOneFrg drives the rest
 * through callbacks: submit uploads the points in the shared TrackListBean and reports the outcome
 * through setSuccess, getMood stores the chosen mood, and onAnimationEnd appends the second and
 * third pages. A successful upload sets track_id, which is read by the third page when built
 * afterwards, by the share page address, and by the extras passed to ChooseWorkModeAct. Leaving
 * through the stop button, the back key or a successful share brings MainActivity forward and
 * finishes this screen.
 */
package com.rallaro.rallaro.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.adapter.LoginAdapter;
import com.rallaro.rallaro.dbsql.DBUtils;
import com.rallaro.rallaro.dialog.LoadDataDialog;
import com.rallaro.rallaro.frg.TrackFourFrg;
import com.rallaro.rallaro.frg.TrackOneFrg;
import com.rallaro.rallaro.frg.TrackTwoFrg;
import com.rallaro.rallaro.inter.ChooseMoodListener;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.LoadUserInfoListener;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackBatchResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackListBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackPointBean;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedDataUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;
import com.valraren.rallaro.sharelibrary.ShareOpenDialog;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

public class MyTracksAct extends BaseActivity implements TrackOneFrg.AlphListener, TrackOneFrg.SubmitListener, ChooseMoodListener, ShareOpenDialog.clickCallBack {

    private final String TAG = MyTracksAct.class.getSimpleName();

    private int pos;//vp滑动的位置
    private Button btn_continue;//继续按钮
    private ImageView btn_stop;//停止按钮
    private ViewPager viewPager;//vp滑动切换控件和模块
    /**
     * Taken from the "time" extra, or -1 when that extra is absent. It is the local database key
     * in milliseconds, and divided by 1000 it gives a fallback id and the detail key.
     */
    private long time;//轨迹记录时间
    private TrackOneFrg oneFrg;
    private LoginAdapter adapter;
    private ArrayList<Fragment> fragments;
    /**
     * Stays 0 until TrackOneFrg reports a choice through getMood.
     */
    private int mood = 0;//为选择心情的状态
    /**
     * Stays -1 until a successful submit stores the id returned by the server.
     */
    private int track_id = -1;//当前track的id
    private LinearLayout ll_tab;//vp切换的pos标记区域
    private ImageView iv_poion1, iv_poion2, iv_poion3;//切换位置的标记

    private Gson gson;
    private TrackListBean beans;

    private LoadDataDialog dataDialog;
    private UMImage umImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_tracks);
        fragments = new ArrayList<>();
        dataDialog = new LoadDataDialog(context, getString(R.string.loading));
        gson = new Gson();
        time = getIntent().getLongExtra("time", -1);
        beans = GApp.getListBean();
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        btn_stop = (ImageView) findViewById(R.id.btn_stop);
        btn_continue = (Button) findViewById(R.id.btn_continue);
        iv_poion1 = (ImageView) findViewById(R.id.iv_poion1);
        iv_poion2 = (ImageView) findViewById(R.id.iv_poion2);
        iv_poion3 = (ImageView) findViewById(R.id.iv_poion3);
        ll_tab = (LinearLayout) findViewById(R.id.ll_tab);
        // This is the only page at start. The other two are appended in onAnimationEnd, and the
        // tab dots and buttons are made visible there too.
        oneFrg = new TrackOneFrg(this, beans);
        oneFrg.setListener(this);
        oneFrg.setSubmitListener(this);
        fragments.add(oneFrg);
        adapter = new LoginAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Moves the selected dot to the page index: page 0 uses iv_poion1, page 1 uses
            // iv_poion2, page 2 uses iv_poion3. The event suffix runs the other way, so page 2
            // logs 01 and page 0 logs 03. The button text is set to track_share on every page.
            @Override
            public void onPageSelected(int position) {
                pos = position;
                if (position == 2) {
                    btn_continue.setText(R.string.track_share);
                    iv_poion1.setImageResource(R.mipmap.icon_tab_default);
                    iv_poion2.setImageResource(R.mipmap.icon_tab_default);
                    iv_poion3.setImageResource(R.mipmap.icon_tab_select);
                    MobclickAgent.onEvent(context, "MyTracks_choose_01");
                } else if (position == 1) {
                    btn_continue.setText(R.string.track_share);
                    iv_poion3.setImageResource(R.mipmap.icon_tab_default);
                    iv_poion1.setImageResource(R.mipmap.icon_tab_default);
                    iv_poion2.setImageResource(R.mipmap.icon_tab_select);
                    MobclickAgent.onEvent(context, "MyTracks_choose_02");
                } else {
                    btn_continue.setText(R.string.track_share);
                    iv_poion3.setImageResource(R.mipmap.icon_tab_default);
                    iv_poion2.setImageResource(R.mipmap.icon_tab_default);
                    iv_poion1.setImageResource(R.mipmap.icon_tab_select);
                    MobclickAgent.onEvent(context, "MyTracks_choose_03");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.btn_stop:
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing MainActivity instance forward
                // instead of stacking a new one.
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_continue:
                Intent intent1 = new Intent(context, ChooseWorkModeAct.class);
                // track_id is still -1 here if no upload has succeeded, and mood is 0 if none was
                // chosen.
                intent1.putExtra("beans", beans);
                intent1.putExtra("mood", mood);
                intent1.putExtra("track_id", track_id);
                startActivity(intent1);
                finish();
                // Logged after finish(), which only schedules the close, so the event is still
                // sent.
                MobclickAgent.onEvent(context, "MyTracks_click_share");
                break;
        }
    }

    @Override
    public void getMood(int mood) {
        this.mood = mood;
    }

    @Override
    public void onClickCallBack(int type) {
        // Only dialog types 1, 3, 4 and 5 map to a share platform. Any other type, such as 2,
        // starts no share.
        switch (type) {
            case 1:
                initShareMesage(SHARE_MEDIA.QZONE);
                break;
            case 3: //微信
                initShareMesage(SHARE_MEDIA.WEIXIN);
                break;
            case 4: //微信朋友圈
                initShareMesage(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case 5: //新浪
                initShareMesage(SHARE_MEDIA.SINA);
                break;
        }
    }

    //初始化分享内容
    private void initShareMesage(SHARE_MEDIA media) {
        // Requires beans.data to be non-empty. The image is the last point's endPoint.pic_url,
        // read as a local file path. The page address embeds track_id and mood: track 42 with mood
        // 3 ends in track_42_3.html.
        umImage = new UMImage(context, "file://" + beans.data.get(beans.data.size() - 1).endPoint.pic_url);
        String shareUrl = "http://share.trackapp.example/track_" + track_id + "_" + mood + ".html";
        ShareAction action = new ShareAction(this);
        action.withText("RallaRo");
        action.withMedia(umImage);
        action.withTitle("RallaRo Share");
        action.withTargetUrl(shareUrl);
        action.setPlatform(media).setCallback(umShareListener).share();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK so it can report the outcome to umShareListener
        // after the target app returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        LOG.d(false, "result", "onActivityResult");
    }

    /**
     * 分享的回调监听
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            //分享成功调用
            LOG.d(false, "plat", "platform" + platform);
            // Matches on the enum constant name. WEIXIN_FAVORITE gets the "saved" wording; every
            // other platform gets "shared".
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(context, platform + " 收藏成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, platform + " 分享成功", Toast.LENGTH_SHORT).show();
            }
            // Only a successful share leaves this screen. onError and onCancel just show a toast
            // and stay.
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, platform + " 分享失败", Toast.LENGTH_SHORT).show();
            if (t != null) {
                LOG.d(false, "throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onAnimationEnd() {
        TrackTwoFrg twoFrg = new TrackTwoFrg(beans);
        twoFrg.setListener(this);
        fragments.add(twoFrg);
        // Before any successful upload, the third page's id is time in seconds: 90500 ms gives 90.
        // parseInt throws if time/1000 exceeds Integer.MAX_VALUE.
        TrackFourFrg threeFrg = new TrackFourFrg(track_id == -1 ? Integer.parseInt(String.valueOf(time / 1000)) : track_id, beans);
        fragments.add(threeFrg);
        // Passes the same fragments list, now holding three pages, to the adapter so the pager can
        // swipe to all of them.
        adapter.setList(fragments);
        // Hides the mood picker once the pages exist and reveals the tab dots and both buttons.
        oneFrg.setMoodGone(true);
        ll_tab.setVisibility(View.VISIBLE);
        btn_stop.setVisibility(View.VISIBLE);
        btn_continue.setVisibility(View.VISIBLE);
    }

    @Override
    public void submit() {
        // When offline, no request is made; a toast is shown and the fragment is told the submit
        // failed.
        if (ReadPhoneInfo.isNetworkConnected(context)) {
            // The copy holds the same point objects as beans.data. The mood set on the last point
            // below therefore still appears when the list is serialized afterwards.
            ArrayList<TrackPointBean> list = new ArrayList<>();
            for (int i = 0; i < beans.data.size(); i++) {
                list.add(beans.data.get(i));
            }
            // Requires beans.data to be non-empty, since size() - 1 would be -1 for an empty list.
            beans.data.get(beans.data.size() - 1).endPoint.mood = mood;
            // IdentityHashMap compares keys by reference. The four keys are distinct string
            // literals, so the map always holds four entries.
            Map<String, String> param = new IdentityHashMap<>();
            param.put("data", gson.toJson(list));
            param.put("file", beans.file);
            param.put("validate", beans.validate + "");
            param.put("extra", gson.toJson(beans.extra));
            GNetFactory.getInstance().jsonPostFile(context, "http://api.trackapp.example/v2/track/batch", param, TrackBatchResult.class, new BaseRequest<TrackBatchResult>() {

                @Override
                public void requestSucceed(TrackBatchResult result) throws Exception {
                    // A null result enters neither branch, so oneFrg receives no setSuccess call
                    // for it.
                    if (result != null) {
                        // Any non-zero code is treated as a server-side failure and shown as a
                        // generic error.
                        if (result.code != 0) {
                            Toast.makeText(MyTracksAct.this.context, MyTracksAct.this.context.getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
                            oneFrg.setSuccess(false);
                        } else {
                            //清楚缓存文件中的数据
                            SharedUtil.clearCommon(MyTracksAct.this.context, "track_data");
                            track_id = Integer.parseInt(result.data.track_id);
                            SharedDataUtil.getUserInfo(MyTracksAct.this.context, new LoadUserInfoListener() {

                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onFail() {

                                }
                            });
                            // The list row moves from the millisecond key to the server id, and
                            // the detail row moves from the seconds key, the same value as the
                            // fallback id above. The millisecond list entry is then deleted.
                            DBUtils.getInstance(MyTracksAct.this.context).updateTrackList(Integer.parseInt(result.data.track_id), time);
                            DBUtils.getInstance(MyTracksAct.this.context).updateTrackDetail(Integer.parseInt(result.data.track_id), Integer.parseInt(String.valueOf(time / 1000)));
                            DBUtils.getInstance(MyTracksAct.this.context).deleteTrackList(time);
                            oneFrg.setSuccess(true);
                        }
                    }
                }

                @Override
                public void requestFailed() {
                    oneFrg.setSuccess(false);
                }
            });
        } else {
            Toast.makeText(context, getString(R.string.notice_submit_nonetwork), Toast.LENGTH_SHORT).show();
            oneFrg.setSuccess(false);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }
}
