/*
 * Shows a shareable card and sends a screenshot of it to a social platform through the Umeng share
 * SDK. onCreate binds the views and loads the cached global config. If that config has entries,
 * getCode fetches invitation data and, depending on type, fills the code or gift text and loads a
 * background image with Glide. Tapping the share icon in doClick hides the title bar, takes a
 * screenshot and opens ShareOpenDialog, whose callback onClickCallBack picks a platform, logs an
 * analytics event and calls initShareMesage. umShareListener then restores the title bar and
 * reports the outcome, and onActivityResult forwards activity results to the share SDK.
 */
package com.rallaro.rallaro.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.GlobaleConfigBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.MyCodeBean;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.utils.FileUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.ScreenShotUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedDataUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;
import com.valraren.rallaro.sharelibrary.ShareOpenDialog;

import java.io.File;

/**
 * 分享gapday
 */

public class GiftShareAct extends BaseActivity implements ShareOpenDialog.clickCallBack {
    private ImageView iv_bg;
    private LinearLayout ll_code, ll_titlebar;
    private TextView tv_code, tv_name;
    /**
     * Cached global config; getCode reads image URLs from its data list at fixed positions, so
     * index 54 needs at least 55 entries.
     */
    private GlobaleConfigBean bean;
    /**
     * Rebuilt on every share from the screenshot path, so each share sends whatever file is at
     * that path at the time.
     */
    private UMImage umImage;
    /**
     * Last response with code 0; only the first element of its data list is read.
     */
    private MyCodeBean data;
    private ImageView iv_share;
    /**
     * Created on each share-icon tap in doClick and dismissed by the error and cancel callbacks of
     * umShareListener.
     */
    private ShareOpenDialog dialog;
    /**
     * getCode treats 0 as the invitation-code layout, 1 as an image-only layout and any other
     * value as the gift-name layout, while onClickCallBack only tells 0 apart from the rest when
     * naming analytics events.
     */
    private int type;//分享码--积分--礼物
    /**
     * Read only by the gift branch of getCode, which formats them around the current user's name.
     */
    private String giftname, fromname;
    /**
     * Background image URL, used only by the gift branch of getCode.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gift_share);
        //设置沉浸式状态栏
        StatuesBarUtil.setStatuesBar(this);
        bean = SharedDataUtil.getGlobaleConfigBean(context);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        ll_code = (LinearLayout) findViewById(R.id.ll_code);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_code = (TextView) findViewById(R.id.tv_code);
        // The title bar's settings icon is reused as the share button and made visible; doClick
        // routes R.id.iv_setting to sharing.
        iv_share = (ImageView) findViewById(R.id.iv_setting);
        iv_share.setImageResource(R.mipmap.icon_share_new_black);
        findViewById(R.id.title_bt_line).setVisibility(View.GONE);
        iv_share.setVisibility(View.VISIBLE);
        ll_titlebar = (LinearLayout) findViewById(R.id.ll_titlebar);
        // The guard only checks that the config has some entries, so getCode never dereferences a
        // null list; an early return leaves the views bound but empty, with no request made.
        if (bean == null || bean.data == null || bean.data.size() == 0) {
            return;
        }
        getCode();
    }

    /**
     * Requests the invitation data with the network library's AES JSON GET, passing no parameters,
     * and fills the screen in the success callback. A null result, a non-zero code or a failure
     * leaves the views unchanged.
     */
    private void getCode() {
        GNetFactory.getInstance().
                jsonGetAES(getContext(), "http://api.example/v2/christmas/invitationlist", null, MyCodeBean.class,
                        new BaseRequest<MyCodeBean>() {
                            @Override
                            public void requestSucceed(MyCodeBean result) throws Exception {
                                if (result == null) {
                                    return;
                                }
                                if (result.code == 0) {
                                    data = result;
                                    if (type == 0) {
                                        tv_code.setVisibility(View.VISIBLE);
                                        // Assumes data.data has at least one entry; only the first
                                        // entry's invitation_code is shown.
                                        tv_code.setText(data.data.get(0).invitation_code);
                                        // A Chinese locale loads config entry 46 and any other
                                        // locale loads entry 54, so the background image depends
                                        // on the device locale.
                                        if (ReadPhoneInfo.isZh(context)) {
                                            Glide.with(GiftShareAct.this).load(bean.data.get(46).url).into(iv_bg);
                                        } else {
                                            Glide.with(GiftShareAct.this).load(bean.data.get(54).url).into(iv_bg);
                                        }
                                    } else if (type == 1) {
                                        tv_code.setVisibility(View.GONE);
                                        Glide.with(GiftShareAct.this).load(bean.data.get(38).url).into(iv_bg);
                                    } else {
                                        tv_code.setVisibility(View.GONE);
                                        tv_name.setVisibility(View.VISIBLE);
                                        // gift_share_name is formatted with three arguments in
                                        // this order: fromname, the logged-in user's uname and
                                        // giftname. Html.fromHtml then renders any markup in the
                                        // result.
                                        tv_name.setText(Html.fromHtml(String.format(getString(R.string.gift_share_name),
                                                fromname, GApp.getUser(context).data.user.uname, giftname)));
                                        Glide.with(GiftShareAct.this).load(url).into(iv_bg);
                                    }
                                }
                            }

                            @Override
                            public void requestFailed() {

                            }
                        }
                );
    }

    /**
     * Maps the button code from ShareOpenDialog to a platform. Codes 1, 4 and 5 switch platform by
     * locale, code 3 always uses SHARE_MEDIA.WEIXIN, and any other code does nothing. The
     * parameter shadows the field, so this.type picks the Code_ or Gift_ event prefix. Example:
     * code 4 on a non-Chinese device with this.type 0 shares to FACEBOOK and logs
     * Code_share_facebook.
     */
    @Override
    public void onClickCallBack(int type) {
        switch (type) {
            case 1:
                if (ReadPhoneInfo.isZh(context)) {
                    initShareMesage(SHARE_MEDIA.QQ);
                    if (this.type == 0) {
                        MobclickAgent.onEvent(context, "Code_share_qq");
                    } else {
                        MobclickAgent.onEvent(context, "Gift_share_qq");
                    }
                } else {
                    initShareMesage(SHARE_MEDIA.TWITTER);
                    if (this.type == 0) {
                        MobclickAgent.onEvent(context, "Code_share_twitter");
                    } else {
                        MobclickAgent.onEvent(context, "Gift_share_twitter");
                    }
                }
                break;
            case 3:
                initShareMesage(SHARE_MEDIA.WEIXIN);
                if (this.type == 0) {
                    MobclickAgent.onEvent(context, "Code_share_wechat");
                } else {
                    MobclickAgent.onEvent(context, "Gift_share_wechat");
                }

                break;
            case 4:

                if (ReadPhoneInfo.isZh(context)) {
                    initShareMesage(SHARE_MEDIA.WEIXIN_CIRCLE);
                    if (this.type == 0) {
                        MobclickAgent.onEvent(context, "Code_share_wechatque");
                    } else {
                        MobclickAgent.onEvent(context, "Gift_share_wechatque");
                    }
                } else {
                    initShareMesage(SHARE_MEDIA.FACEBOOK);
                    if (this.type == 0) {
                        MobclickAgent.onEvent(context, "Code_share_facebook");
                    } else {
                        MobclickAgent.onEvent(context, "Gift_share_facebook");
                    }
                }

                break;
            case 5:
                if (ReadPhoneInfo.isZh(context)) {
                    initShareMesage(SHARE_MEDIA.SINA);
                    if (this.type == 0) {
                        MobclickAgent.onEvent(context, "Code_share_sina");
                    } else {
                        MobclickAgent.onEvent(context, "Gift_share_sina");
                    }
                } else {
                    initShareMesage(SHARE_MEDIA.INSTAGRAM);
                    if (this.type == 0) {
                        MobclickAgent.onEvent(context, "Code_share_instagram");
                    } else {
                        MobclickAgent.onEvent(context, "Gift_share_instagram");
                    }
                }
                break;
        }
    }

    /**
     * Reads the PNG under FileUtil.getExternalDir when the share starts, so the capture from
     * doClick is what gets sent. Only SHARE_MEDIA.SINA also gets text and a target URL. The
     * parameter is the platform chosen in onClickCallBack.
     */
    private void initShareMesage(SHARE_MEDIA wxSession) {
        umImage = new UMImage(context, new File(FileUtil.getExternalDir(context)
                + "/rallaro/ScreenImage/screen_shot.png"));
        ShareAction shareAction = new ShareAction(this);
        shareAction.withTitle("RallaRo");
        shareAction.withMedia(umImage);
        if (wxSession.equals(SHARE_MEDIA.SINA)) {
            shareAction.withText("RallaRo");
            shareAction.withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.rallaro.rallaro");
        }
        shareAction.setPlatform(wxSession).setCallback(umShareListener).share();

    }

    /**
     * Every outcome shows the title bar hidden in doClick again. Success also closes the activity,
     * while error and cancel only dismiss the dialog. Those two callbacks catch the
     * IllegalStateException that dismiss can throw once the activity state has been saved.
     */
    UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onResult(SHARE_MEDIA platform) {
            /**
             * @param platform 平台类型
             * @descrption 分享回调
             */
            LOG.d(false, "plat", "platform" + platform);
            ll_titlebar.setVisibility(View.VISIBLE);
            // Only WEIXIN_FAVORITE uses the localized success string; every other platform gets a
            // fixed literal appended to its name.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(context, platform + context.getString(R.string.share_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, platform + " 分享成功", Toast.LENGTH_SHORT).show();
            }
            finish();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, platform + context.getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
            ll_titlebar.setVisibility(View.VISIBLE);
            if (t != null) {
                LOG.d(false, "throw", "throw:" + t.getMessage());
            }
            try {
                dialog.dismiss();
            } catch (IllegalStateException e) {
                LOG.e(false, GiftShareAct.class.getSimpleName(), e.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ll_titlebar.setVisibility(View.VISIBLE);
            Toast.makeText(context, platform + context.getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();
            try {
                dialog.dismiss();
            } catch (IllegalStateException e) {
                LOG.e(false, GiftShareAct.class.getSimpleName(), e.getMessage());
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to the Umeng share API, so shares that finish in another
        // app can reach umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        LOG.d(false, "result", "onActivityResult");
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_setting:
                // Hidden before the screenshot call so the bar is not captured; umShareListener
                // shows it again.
                ll_titlebar.setVisibility(View.GONE);
                ScreenShotUtil.getCurrentImage(this);
                // The second argument is true only for a Chinese locale, which matches the locale
                // split in onClickCallBack.
                if (!ReadPhoneInfo.isZh(context)) {
                    dialog = new ShareOpenDialog(this, false, this);
                } else {
                    dialog = new ShareOpenDialog(this, true, this);
                }
                // Back presses and outside touches cannot dismiss the dialog.
                dialog.setCancelable(false);
                dialog.show(getSupportFragmentManager(), "");
                break;

        }
    }
}
