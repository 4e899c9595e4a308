/*
 * Lets the user pick one of eight track categories and share a track image with that category's
 * caption through the Umeng social SDK. Tapping a category button calls initShareMessage, which
 * highlights its row, stores its caption in share_content and opens ShareOpenDialog. The dialog
 * reports the chosen platform to onClickCallBack, which calls initShareMesage to build and send
 * the ShareAction. The image comes from the last entry of the TrackListBean passed in the intent
 * or, when none was passed, from the url extra. A successful share closes the screen the same way
 * the back button does, and onActivityResult must forward results to UMShareAPI for the share
 * callbacks to arrive.
 */
package com.rallaro.rallaro.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.rallaro.rallaro.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackListBean;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;
import com.valraren.rallaro.sharelibrary.ShareOpenDialog;

import java.util.ArrayList;
import java.util.List;

public class ChooseWorkModeAct extends BaseActivity implements View.OnClickListener,ShareOpenDialog.clickCallBack {
    private Button btn_overtime,btn_offwork,btn_remote,btn_local,btn_hotball,btn_outdoor,btn_pet,btn_abroad;
    private LinearLayout ll_share;
    private ImageView iv_close,iv_wechat,iv_wechat_zon,iv_qq,iv_sina;
    /**
     * Row layouts in the same order as the category indices 0 to 7 used in onClick, so index i
     * highlights the i-th row; initView fills it once.
     */
    private List<LinearLayout> categoryLayouts = new ArrayList<>();
    private LinearLayout ll_overtime,ll_offwork,ll_remote,ll_local,ll_hotball,ll_outdoor,ll_pet,ll_abroad;
    private UMImage umImage;
    private ShareOpenDialog shareOpenDialog;
    /**
     * Caption picked by the last category tap; it is set in initShareMessage before the dialog
     * opens, so it is already set when a platform is chosen.
     */
    private String share_content;
    /**
     * Track list from the intent; when non-null it supplies the image path and makes leaving the
     * screen bring MainActivity forward.
     */
    private TrackListBean beans;
    private ImageView iv_back;
    private String url;
    /**
     * Mood and track id from the intent, 0 when absent, both embedded in the share target URL.
     */
    private int mood,track_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frg_track_three);
        StatuesBarUtil.setStatuesBar(this);
        beans= (TrackListBean) getIntent().getSerializableExtra("beans");
        url=getIntent().getStringExtra("url");
        mood=getIntent().getIntExtra("mood",0);//心情
        track_id=getIntent().getIntExtra("track_id",0);//跟踪ID
        iv_back= (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        // The dialog receives whether the device language is Chinese; onClickCallBack checks the
        // same condition when it maps the type the dialog returns to a platform.
        if (!ReadPhoneInfo.isZh(context)) {
            shareOpenDialog = new ShareOpenDialog(context,false,this);
        } else {
            shareOpenDialog = new ShareOpenDialog(context,true,this);
        }
        initView(this);
    }

    private void initView(Activity view) {
        btn_overtime= (Button) view.findViewById(R.id.btn_overtime);
        btn_offwork= (Button) view.findViewById(R.id.btn_offwork);
        btn_remote= (Button) view.findViewById(R.id.btn_remote);
        btn_local= (Button) view.findViewById(R.id.btn_local);
        btn_hotball= (Button) view.findViewById(R.id.btn_hotball);
        btn_outdoor= (Button) view.findViewById(R.id.btn_outdoor);
        btn_pet= (Button) view.findViewById(R.id.btn_pet);
        btn_abroad= (Button) view.findViewById(R.id.btn_abroad);
        btn_overtime.setOnClickListener(this);
        btn_offwork.setOnClickListener(this);
        btn_remote.setOnClickListener(this);
        btn_local.setOnClickListener(this);
        btn_hotball.setOnClickListener(this);
        btn_pet.setOnClickListener(this);
        btn_abroad.setOnClickListener(this);
        btn_outdoor.setOnClickListener(this);
        ll_share= (LinearLayout) view.findViewById(R.id.ll_share);
        iv_close= (ImageView) view.findViewById(R.id.iv_close);
        iv_wechat= (ImageView) view.findViewById(R.id.iv_wechat);
        iv_wechat_zon= (ImageView) view.findViewById(R.id.iv_wechat_zon);
        iv_qq= (ImageView) view.findViewById(R.id.iv_qq);
        iv_sina= (ImageView) view.findViewById(R.id.iv_sina);
        iv_sina.setOnClickListener(this);
        iv_qq.setOnClickListener(this);
        iv_wechat.setOnClickListener(this);
        iv_wechat_zon.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        ll_overtime= (LinearLayout) view.findViewById(R.id.ll_overtime);
        ll_offwork= (LinearLayout) view.findViewById(R.id.ll_offwork);
        ll_remote= (LinearLayout) view.findViewById(R.id.ll_remote);
        ll_local= (LinearLayout) view.findViewById(R.id.ll_local);
        ll_hotball= (LinearLayout) view.findViewById(R.id.ll_hotball);
        ll_outdoor= (LinearLayout) view.findViewById(R.id.ll_outdoor);
        ll_pet= (LinearLayout) view.findViewById(R.id.ll_pet);
        ll_abroad= (LinearLayout) view.findViewById(R.id.ll_abroad);
        categoryLayouts.add(ll_overtime);
        categoryLayouts.add(ll_offwork);
        categoryLayouts.add(ll_remote);
        categoryLayouts.add(ll_local);
        categoryLayouts.add(ll_hotball);
        categoryLayouts.add(ll_outdoor);
        categoryLayouts.add(ll_pet);
        categoryLayouts.add(ll_abroad);
        LOG.e(false,"时间：",DateUtil.getFormatDate("yyyy-MM-dd hh:mm:ss", Long.valueOf("1477534316602")));
    }


    @Override
    public void onClick(View view) {
        // Each category button passes its index, which must match its row position in
        // categoryLayouts and its entry in the share_titles array, and logs its own analytics
        // event.
        switch (view.getId()) {
            case R.id.iv_close:
                ll_share.setVisibility(View.GONE);
                break;
            case R.id.btn_overtime:
                //加班
                initShareMessage(0);
                MobclickAgent.onEvent(context, "MyTracks_click_01");
                break;
            case R.id.btn_offwork:
                //下班
                initShareMessage(1);
                MobclickAgent.onEvent(context, "MyTracks_click_02");
                break;
            case R.id.btn_remote:
                //异地
                initShareMessage(2);
                MobclickAgent.onEvent(context, "MyTracks_click_03");
                break;
            case R.id.btn_local:
                //同城
                initShareMessage(3);
                MobclickAgent.onEvent(context, "MyTracks_click_04");
                break;
            case R.id.btn_hotball:
                initShareMessage(4);
                MobclickAgent.onEvent(context, "MyTracks_click_05");
                break;
            case R.id.btn_outdoor:
                //户外
                initShareMessage(5);
                MobclickAgent.onEvent(context, "MyTracks_click_06");
                break;
            case R.id.btn_pet:
                //宠伴
                initShareMessage(6);
                MobclickAgent.onEvent(context, "MyTracks_click_07");
                break;
            case R.id.btn_abroad:
                //出国
                initShareMessage(7);
                MobclickAgent.onEvent(context, "MyTracks_click_08");
                break;
            case R.id.iv_back:
                //返回
                if (beans!=null) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }
                finish();
                break;
        }
    }
    /**
     * Whitens row id and greys every other row, then takes caption id from share_titles; for
     * example id 5 whitens the sixth row and takes the sixth string. The array must hold an entry
     * for each index 0 to 7.
     */
    private void initShareMessage(int id) {
        for (int i=0;i<categoryLayouts.size();i++) {
            if (i==id) {
                categoryLayouts.get(id).setBackgroundColor(context.getResources().getColor(R.color.white));
            } else {
                categoryLayouts.get(i).setBackgroundColor(context.getResources().getColor(R.color.color_ececec));
            }
        }
        String[] shareArr = getResources().getStringArray(R.array.share_titles);
        share_content = shareArr[id];
        // The isVisible check keeps a tap made while the dialog is already showing from adding it
        // a second time.
        if (!shareOpenDialog.isVisible()) {
            shareOpenDialog.show(getSupportFragmentManager(),"");
        }
    }

    //分享弹窗中选择平台后的回调
    @Override
    public void onClickCallBack(int type) {
        // Types 1, 4 and 5 map to a Chinese or an international platform depending on the device
        // language, 3 maps to WeChat in both cases, and any other type is ignored.
        switch (type) {
            case 1:
                if (ReadPhoneInfo.isZh(context)) {
                    initShareMesage(SHARE_MEDIA.QQ);
                    MobclickAgent.onEvent(context, "MyTracks_share_qq");
                } else {
                    initShareMesage(SHARE_MEDIA.TWITTER);
                    MobclickAgent.onEvent(context, "MyTracks_share_twitter");
                }
                break;
            case 3:
                initShareMesage(SHARE_MEDIA.WEIXIN);
                MobclickAgent.onEvent(context, "MyTracks_share_wx");
                break;
            case 4:
                if (ReadPhoneInfo.isZh(context)) {
                    initShareMesage(SHARE_MEDIA.WEIXIN_CIRCLE);
                    MobclickAgent.onEvent(context, "MyTracks_share_wxq");
                } else {
                    initShareMesage(SHARE_MEDIA.FACEBOOK);
                    MobclickAgent.onEvent(context, "MyTracks_share_facebook");
                }
                break;
            case 5:
                if (ReadPhoneInfo.isZh(context)) {
                    initShareMesage(SHARE_MEDIA.SINA);
                    MobclickAgent.onEvent(context, "MyTracks_share_sina");
                } else {
                    initShareMesage(SHARE_MEDIA.INSTAGRAM);
                    MobclickAgent.onEvent(context, "MyTracks_share_instagram");
                }
                break;
        }
    }
    //分享
    private void initShareMesage(SHARE_MEDIA media) {
        String path;
        if (beans==null) {
            if (url.startsWith("http://")) {
                path=url;
            } else {
                path="file://"+url;
            }
        } else {
            // Assumes beans.data holds at least one entry.
            path="file://" + beans.data.get(beans.data.size() -1).endPoint.pic_url;
        }
        umImage = new UMImage(context, path);
        ShareAction shareAction = new ShareAction(this);
        shareAction.withText(share_content);
        shareAction.withMedia(umImage);
        shareAction.withTitle("我的旅行轨迹");
        // The target page is keyed by track id and mood; track_id 12 and mood 3 give
        // track_12_3.html.
        shareAction.withTargetUrl("http://share.agapday.com/track_"+track_id+"_"+mood+".html");
        // The outcome arrives asynchronously in umShareListener.
        shareAction.setPlatform(media).setCallback(umShareListener).share();
    }

    /**
     * On success the screen closes just as with the back button. Error and cancel only show a
     * toast and keep the screen open, so another platform can be tried.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            LOG.d(false, "plat", "platform" + platform);
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(context, platform + getString(R.string.share_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, platform + getString(R.string.share_success), Toast.LENGTH_SHORT).show();
            }
            if (beans!=null) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
            finish();
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, platform + getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
            // The throwable may be null, so its message is logged only when present.
            if (t != null) {
                LOG.d(false, "throw", "throw:" + t.getMessage());
            }
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result of the platform's activity to the share SDK, which needs it to finish
        // the share and call umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode, data);
        LOG.d(false,"result","onActivityResult");
    }
}
