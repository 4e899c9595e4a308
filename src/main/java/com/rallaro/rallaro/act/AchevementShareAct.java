/*
 * Shows a card for the user's level or for one medal and lets the user share a picture of it.
 * onCreate reads the intent extras and binds the views, then initData fills the card from the
 * stored user and, for a medal, from the bean. It also posts a request whose answer fills the
 * motto with one random line. doClick hides the title bar, calls ScreenShotUtil and opens
 * ShareOpenDialog, whose choice comes back through onClickCallBack. There the choice is mapped to
 * a SHARE_MEDIA and an analytics event, and initShareMesage sends the screenshot file through the
 * Umeng share API.
 */
package com.rallaro.rallaro.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.wight.AvatarView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.BadgeShareBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.GData;
import com.valraren.rallaro.netlibrary.okhttp.bean.UserInfo;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.DisplayImageOptionsCfg;
import com.valraren.rallaro.netlibrary.okhttp.utils.FileUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.ScreenShotUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedDataUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;
import com.valraren.rallaro.sharelibrary.ShareOpenDialog;

import java.io.File;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Achevement_Share 成就分享
 */
public class AchevementShareAct extends BaseActivity implements ShareOpenDialog.clickCallBack {

    /**
     * 设备等级图标
     */
    private ImageView iv_pic;

    /**
     * title ll
     */
    private LinearLayout ll_titlebar;
    /**
     * 整个界面的背景
     */
    private LinearLayout ll_main;

    /**
     * 用户名字
     */
    private TextView tv_name, tv_motto, tv_tips;

    /**
     * 刻度盘
     */
    private ImageView iv_bg;

    /**
     * 分享的按钮
     */
    private ImageView iv_share;

    /**
     * 勋章
     */
    private AvatarView iv_medal;

    /**
     * 勋章的内外d
     */
    private RelativeLayout rl_medal;

    /**
     * 标题
     */
    private View title_bt_line;

    /**
     * 用户信息
     */
    private UserInfo userInfo;

    /**
     * 等级
     */
    private TextView tv_level;

    /**
     * 刻度盘的各种编号
     */
    private int[] bg, fitColor, spring;

    /**
     * P  数据
     */
    private GData bean;

    /**
     * 当前的position
     */
    private int position, level;


    /**
     * Built anew on each share click, with true for a Chinese locale and false otherwise, matching
     * the two platform sets in onClickCallBack.
     */
    private ShareOpenDialog dialog;

    /**
     * Replaced on every initShareMesage call with an image built from the screenshot file path.
     */
    private UMImage umImage;

    /**
     * Read once in onCreate and only used to choose between the MyMedal_ and Notice_ event names;
     * the local flag in the request callback is a different variable.
     */
    private boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_achevement_share);

        // 沉浸式状态栏
        StatuesBarUtil.setStatuesBar(this);


        // May be null when the extra is absent. Only the tv_name branch checks for null; the medal
        // branch reads bean directly, so any caller passing a nonzero position must supply a bean.
        bean = (GData) getIntent().getSerializableExtra("bean");
        // 0 selects the level card; any other value selects the medal card.
        position = getIntent().getIntExtra("position", 0);
        //为true时分享统计记为我的勋章，否则记为通知
        flag = getIntent().getBooleanExtra("flag", false);

        // Defaults to 1 and serves both as the number in the headline and as the index into
        // spring.
        level = getIntent().getIntExtra("level", 1);

        ll_titlebar = (LinearLayout) findViewById(R.id.ll_titlebar);
        iv_share = (ImageView) findViewById(R.id.iv_setting);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        rl_medal = (RelativeLayout) findViewById(R.id.rl_medal);
        iv_medal = (AvatarView) findViewById(R.id.iv_medal);
        tv_motto = (TextView) findViewById(R.id.tv_motto);
        title_bt_line = findViewById(R.id.title_bt_line);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        tv_level = (TextView) findViewById(R.id.tv_level);
        // Runs after every findViewById above because it touches each of these views.
        initData();

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Tapping the background brings back the title bar that a share click hid.
        ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_titlebar.getVisibility() == View.GONE) {
                    ll_titlebar.setVisibility(View.VISIBLE);
                }
            }
        });
        title_bt_line.setVisibility(View.GONE);
        iv_share.setVisibility(View.VISIBLE);
        iv_share.setImageResource(R.mipmap.icon_share_new_black);

        // Nine entries indexed by bean.color together with fitColor, so both arrays need the same
        // length and order and color must lie in 0..8.
        bg = new int[]{
                R.drawable.shape_speed_01, R.drawable.shape_speed_02, R.drawable.shape_speed_03,
                R.drawable.shape_speed_04, R.drawable.shape_speed_05, R.drawable.shape_speed_06,
                R.drawable.shape_speed_07, R.drawable.shape_speed_08, R.drawable.shape_speed_circle,
        };
        fitColor = new int[]{
                context.getResources().getColor(R.color.bg_001),
                context.getResources().getColor(R.color.bg_002),
                context.getResources().getColor(R.color.bg_003),
                context.getResources().getColor(R.color.bg_004),
                context.getResources().getColor(R.color.bg_005),
                context.getResources().getColor(R.color.bg_006),
                context.getResources().getColor(R.color.bg_007),
                context.getResources().getColor(R.color.bg_008),
                context.getResources().getColor(R.color.bg_009),
        };

        // Fifteen colours indexed by level, so only levels 0..14 get a background.
        spring = new int[]{
                context.getResources().getColor(R.color.white),
                context.getResources().getColor(R.color.g_1),
                context.getResources().getColor(R.color.g_2),
                context.getResources().getColor(R.color.g_3),
                context.getResources().getColor(R.color.g_4),
                context.getResources().getColor(R.color.g_5),
                context.getResources().getColor(R.color.g_6),
                context.getResources().getColor(R.color.g_7),
                context.getResources().getColor(R.color.g_8),
                context.getResources().getColor(R.color.g_9),
                context.getResources().getColor(R.color.g_10),
                context.getResources().getColor(R.color.g_11),
                context.getResources().getColor(R.color.g_12),
                context.getResources().getColor(R.color.g_13),
                context.getResources().getColor(R.color.g_14),
        };

        // The stored user must exist; data.user is read below without null checks.
        userInfo = SharedDataUtil.getUser(context);

        String s = "http://a.appserver.example" + userInfo.data.user.avatar;

        // The level number is inserted into the ache_share format string.
        Spannable WordtoSpan = new SpannableString(String.format(getString(R.string.ache_share), level));

        // The first N characters, where N is the digit count of glevel, are drawn at 120 px and
        // the next one at 60 px; for glevel 12, characters 0–1 are 120 px and character 2 is 60
        // px.
        WordtoSpan.setSpan(new AbsoluteSizeSpan(120), 0, (String.valueOf(userInfo.data.user.glevel)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        WordtoSpan.setSpan(new AbsoluteSizeSpan(60), (String.valueOf(userInfo.data.user.glevel)).length(), (String.valueOf(userInfo.data.user.glevel)).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_level.setText(WordtoSpan);

        if (bean != null) {
            // create_time holds seconds as a string, so it is multiplied by 1000 for milliseconds,
            // e.g. 1500000000 becomes 1500000000000. Appending "" to bean.title turns a null title
            // into the text "null".
            tv_name.setText(String.format(getString(R.string.acheve_share), userInfo.data.user.uname, DateUtil.getFormatDate("yyyy年MM月dd日", Long.valueOf(bean.medallog.create_time) * 1000) + "\n", bean.title+""));
        } else {
            tv_name.setText(userInfo.data.user.uname);
        }
        if (position == 0) {
            iv_pic.setVisibility(View.VISIBLE);
            rl_medal.setVisibility(View.GONE);

            iv_pic.setImageResource(R.mipmap.bg_level);
            // Sets the background only when level equals an index. Any level outside 0..14 leaves
            // it unset, while an in-range level gives the same result as spring[level].
            for (int i = 0; i < spring.length; i++) {
                if (i == level) {
                    iv_pic.setBackgroundColor(spring[i]);
                }
            }
        } else {
            iv_pic.setVisibility(View.GONE);
            rl_medal.setVisibility(View.VISIBLE);

            tv_tips.setText(bean.title);
            ImageLoader.getInstance().displayImage(bean.big_image, iv_medal, DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.bg_medal));
            // The same bean.color picks both the medal's inner border colour and the dial
            // drawable.
            iv_medal.setmBorderInsideColor(fitColor[bean.color]);
            iv_bg.setBackgroundResource(bg[bean.color]);

        }

        // The request carries a single parameter, page=1.
        Map<String, String> param = new IdentityHashMap<>();
        param.put("page", "1");

        // The answer arrives in requestSucceed; requestFailed does nothing, so the motto stays as
        // the layout set it.
        GNetFactory.getInstance().jsonPostFile(context, "http://a.appserver.example/config/sharemedal", param, BadgeShareBean.class, new BaseRequest<BadgeShareBean>() {
            @Override
            public void requestSucceed(BadgeShareBean result) throws Exception {
                if (result != null) {
                    List<String> data;
                    boolean flag;
                    String content = null;

                    // The local flag records which language list was chosen, so the matching
                    // punctuation is used below.
                    if (ReadPhoneInfo.isZh(context)) {
                        data = result.data.zh;

                        flag = true;
                    } else {
                        data = result.data.en;
                        flag = false;
                    }

                    Random random = new Random();
                    //随机获取一条数据
                    int r = random.nextInt(data.size());

                    // Only element r is kept. Chinese text gets a line break after each full-width
                    // comma and two after each full-width stop, so "A，B。" becomes "A， \nB。 \n \n".
                    // English uses the ASCII comma and period the same way.
                    for (int i = 0; i < data.size(); i++) {
                        if (r == i) {
                            if (flag) {
                                content = data.get(i).replace("，", "， \n").replace("。", "。 \n \n");

                            } else {
                                content = data.get(i).replace(",", ", \n").replace(".", ". \n \n");

                            }
                        }
                    }

                    tv_motto.setText(content);

                }
            }

            @Override
            public void requestFailed() {

            }
        });
    }

    /**
     * 点击事件
     *
     * @param view
     */
    public void doClick(View view) {
        // The back button closes the screen and logs an event; any other clicked view starts a
        // share.
        if (view.getId() == R.id.iv_back) {
            finish();
            MobclickAgent.onEvent(context, "Main_per_medal_details_back");
        } else {
            // The title bar is hidden before getCurrentImage runs and is shown again at the end of
            // onClickCallBack or by tapping ll_main.
            ll_titlebar.setVisibility(View.GONE);
            ScreenShotUtil.getCurrentImage(this);
            if (!ReadPhoneInfo.isZh(context)) {
                dialog = new ShareOpenDialog(context, false, this);

            } else {
                dialog = new ShareOpenDialog(context, true, this);

            }
            // With cancelable set to false, back presses and outside taps do not dismiss the
            // dialog.
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), "");
            MobclickAgent.onEvent(context, "Main_per_medal_details_share");

        }
    }

    @Override
    public void onClickCallBack(int type) {
        // Type 3 shares to WEIXIN in every locale. In a Chinese locale 4, 5 and 1 map to
        // WEIXIN_CIRCLE, SINA and QQ; otherwise they map to FACEBOOK, INSTAGRAM and TWITTER. Each
        // case also logs an event named after the platform, with the prefix chosen by flag.
        switch (type) {
            case 3:
                initShareMesage(SHARE_MEDIA.WEIXIN);
                if (flag) {
                    MobclickAgent.onEvent(context, "MyMedal_share_wechat");

                } else {
                    MobclickAgent.onEvent(context, "Notice_share_wechat");
                }
                break;
            case 4:
                if (ReadPhoneInfo.isZh(context)) {
                    initShareMesage(SHARE_MEDIA.WEIXIN_CIRCLE);
                    if (flag) {
                        MobclickAgent.onEvent(context, "MyMedal_share_wechatque");
                    } else {
                        MobclickAgent.onEvent(context, "Notice_share_wechatque");
                    }
                } else {
                    initShareMesage(SHARE_MEDIA.FACEBOOK);
                    if (flag) {
                        MobclickAgent.onEvent(context, "MyMedal_share_facebook");

                    } else {
                        MobclickAgent.onEvent(context, "Notice_share_facebook");
                    }
                }
                break;
            case 5:
                if (ReadPhoneInfo.isZh(context)) {
                    initShareMesage(SHARE_MEDIA.SINA);
                    if (flag) {
                        MobclickAgent.onEvent(context, "MyMedal_share_sina");

                    } else {
                        MobclickAgent.onEvent(context, "Notice_share_sina");

                    }
                } else {
                    initShareMesage(SHARE_MEDIA.INSTAGRAM);
                    if (flag) {
                        MobclickAgent.onEvent(context, "MyMedal_share_instagram");
                    } else {
                        MobclickAgent.onEvent(context, "Notice_share_instagram");

                    }

                }
                break;
            case 1:
                if (ReadPhoneInfo.isZh(context)) {
                    initShareMesage(SHARE_MEDIA.QQ);
                    if (flag) {
                        MobclickAgent.onEvent(context, "MyMedal_share_qq");

                    } else {
                        MobclickAgent.onEvent(context, "Notice_share_qq");

                    }
                } else {
                    initShareMesage(SHARE_MEDIA.TWITTER);
                    if (flag) {
                        MobclickAgent.onEvent(context, "MyMedal_share_twitter");

                    } else {
                        MobclickAgent.onEvent(context, "Notice_share_twitter");

                    }

                }
                break;
            // Unknown types share nothing but still fall through to restoring the title bar.
            default:
                break;
        }
        ll_titlebar.setVisibility(View.VISIBLE);
    }


    /**
     * 分享按钮
     * 各种分享
     */
    private void initShareMesage(SHARE_MEDIA share_media) {
        // The path is the same on every call, so each share sends whatever file currently sits at
        // that path.
        umImage = new UMImage(context, new File(FileUtil.getExternalDir(context) + "/rallaro/ScreenImage/screen_shot.png"));
        //分享
        ShareAction shareAction = new ShareAction(this);
        shareAction.withTitle("RallaRo");
        shareAction.withMedia(umImage);
        // Only SINA also gets a text and a target link.
        if (share_media.equals(SHARE_MEDIA.SINA)) {
            shareAction.withText("RallaRo");
            shareAction.withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.rallaro.rallaro");
        }
        // The outcome is reported to umShareListener.
        shareAction.setPlatform(share_media).setCallback(umShareListener).share();

    }

    UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LOG.d(false, "plat", "platform" + platform);

            // Both branches show the same toast, the platform name followed by share_success.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(context, platform + getString(R.string.share_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, platform + getString(R.string.share_success), Toast.LENGTH_SHORT).show();
            }

            // Success closes the screen, while onError and onCancel only toast, so the user stays
            // and can try again.
            finish();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, platform + getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
            // The error message is logged only when a throwable was given.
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
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result to UMShareAPI lets the share SDK finish flows that went through
        // another activity and report them to umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        LOG.d(false, "result", "onActivityResult");
    }
}
