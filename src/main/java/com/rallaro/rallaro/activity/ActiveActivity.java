/*
 * Screen that shows a web page whose URL, title, text and image come from intent extras, with a
 * back button and a share button. The share button opens a bottom dialog of platforms, and each
 * platform button logs an analytics event and calls one share method. Each share method sets
 * mPlatform, registers that platform's handler, puts fresh content on the shared mController, then
 * calls directShare or postShare, which read that state. onActivityResult passes SSO login results
 * back to the handler that started them, and the back key steps through the page's history before
 * closing.
 */
package com.rallaro.rallaro.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.rallaro.BaseActivity;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.utils.http.Result;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.DoubanShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 活动页面
 * @ClassName: ActiveActivity
 * @Description: 活动页面
 */
public class ActiveActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView_activity;
    private Dialog shareDialog;
    private TextView textView;
    /**
     * Set by each share method just before directShare reads it, so it always names the platform
     * chosen last.
     */
    private SHARE_MEDIA mPlatform;
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
    private String shared_title = "";
    private String shared_content = "";
    private String shared_img = "";
    private String shared_url = "";
    /**
     * Separate from shared_title: QQ content uses shared_title, while the WeChat, Moments, Sina,
     * Douban and QZone contents use this field.
     */
    private String sharedTitle = "";

    /**
     * One controller for all platforms. setShareMedia replaces its content, so each share method
     * must set its own content right before sharing.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active);
        // The "name" extra becomes both the shared text and the page title. A missing extra leaves
        // the field null.
        shared_content = getIntent().getStringExtra("name");
        shared_title = getIntent().getStringExtra("title");
        shared_url = getIntent().getStringExtra("url");
        shared_img = getIntent().getStringExtra("img");
        
        ((TextView)findViewById(R.id.txt_title)).setText(shared_content);
        Toast.makeText(this, shared_url, Toast.LENGTH_LONG).show();
        initView(shared_url);
    }

    /**
     * The WebViewClient is attached after loadUrl, so later link clicks are handled by
     * ActivityClient and stay in this WebView.
     */
    private void initView(String url) {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        webView_activity = (WebView)findViewById(R.id.webView_activity);
        webView_activity.getSettings().setJavaScriptEnabled(true);
        webView_activity.loadUrl(url);
        webView_activity.setWebViewClient(new ActivityClient());
    }

    @Override
    public void onClick(View v) {
        // Handles both the activity's own buttons and the dialog buttons, because showShareDialog
        // registers this activity as their listener.
        switch (v.getId()) {

            case R.id.btn_back:
                // Dismisses an open dialog before finishing so its window does not outlive the
                // activity.
                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
                finish();
                break;
            case R.id.btn_share:
                showShareDialog();
                MobclickAgent.onEvent(this, "ActiveActivity_share");
                break;
            case R.id.btn_wx_friends:
                MobclickAgent.onEvent(this, "ActiveActivity_WXShare");
                WXShare();
                break;
            case R.id.btn_wx_space:
                MobclickAgent.onEvent(this, "ActiveActivity_WXCircleShare");
                WXCircleShare();
                break;
            case R.id.btn_weibo:
                MobclickAgent.onEvent(this, "ActiveActivity_weiboShare");
                weiboShare();
                break;
            case R.id.btn_douban:
                MobclickAgent.onEvent(this, "ActiveActivity_DoubanShare");
                DoubanShare();
                break;
            case R.id.btn_qzone:
                MobclickAgent.onEvent(this, "ActiveActivity_QZoneShare");
                QZoneShare();
                break;
            case R.id.btn_qq:
                MobclickAgent.onEvent(this, "ActiveActivity_QQFriendsShare");
                QQFriendsShare();
                break;
            case R.id.btn_msg:
                MobclickAgent.onEvent(this, "ActiveActivity_msgShare");
                msgShare();
                break;
            case R.id.btn_link:
                MobclickAgent.onEvent(this, "ActiveActivity_CopyLink");
                CopyLink();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes one page back in the WebView history if possible, otherwise it closes the
        // screen. Either way the key is consumed, and other keys return false without reaching
        // super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView_activity.canGoBack()) {
            webView_activity.goBack();
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK && !webView_activity.canGoBack()) {
            finish();
            return true;
        }
        return false;
    }

    /**
     * The dialog is built once and reused, so its listeners and window settings are applied only
     * on the first call; later calls just show it.
     */
    private void showShareDialog() {
        if (shareDialog != null) {
            shareDialog.show();
        } else {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
            dialogView.findViewById(R.id.btn_wx_friends).setOnClickListener(this);
            dialogView.findViewById(R.id.btn_wx_space).setOnClickListener(this);
            dialogView.findViewById(R.id.btn_weibo).setOnClickListener(this);
            dialogView.findViewById(R.id.btn_douban).setOnClickListener(this);
            dialogView.findViewById(R.id.btn_qzone).setOnClickListener(this);
            dialogView.findViewById(R.id.btn_qq).setOnClickListener(this);
            dialogView.findViewById(R.id.btn_msg).setOnClickListener(this);
            dialogView.findViewById(R.id.btn_link).setOnClickListener(this);

            shareDialog = new Dialog(this, R.style.dialog_choose_image);
            shareDialog.setCanceledOnTouchOutside(true);
            shareDialog.setContentView(dialogView);
            shareDialog.show();

            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            // Window attributes are changed after show(). The height is fixed at 480 pixels and
            // gravity pins the dialog to the bottom edge.
            WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
            lp.height = 480;
            lp.gravity = Gravity.BOTTOM;
            shareDialog.getWindow().setAttributes(lp);
            shareDialog.getWindow().setWindowAnimations(R.style.dialog_choose_anim);
        }
    }

    /**
     * The WeChat, Moments, QQ and QZone paths all follow the same order: platform, handler,
     * content, then directShare.
     */
    public void WXShare() {
        mPlatform = SHARE_MEDIA.WEIXIN;
        addWXPlatform();
        setWXContent();
        directShare();
    }

    public void WXCircleShare() {
        mPlatform = SHARE_MEDIA.WEIXIN_CIRCLE;
        addWXCirclePlatform();
        setWXCircleContent();
        directShare();
    }

    public void QQFriendsShare() {
        mPlatform = SHARE_MEDIA.QQ;
        addQQPlatform();
        setQQContent();
        directShare();
    }

    public void QZoneShare() {
        mPlatform = SHARE_MEDIA.QZONE;
        addQZonePlatform();
        setQZoneContent();
        directShare();
    }

    /**
     * Sina and Douban go through postShare instead of directShare, and Sina sets its SSO handler
     * on the controller config rather than calling addToSocialSDK.
     */
    public void weiboShare() {
        mPlatform = SHARE_MEDIA.SINA;
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        setSinaContent();
        postShare(mPlatform);
    }

    /**
     * SMS content carries only the text, with no title, URL or image.
     */
    public void msgShare() {
        mPlatform = SHARE_MEDIA.SMS;
        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();
        SmsShareContent sms = new SmsShareContent();
        sms.setShareContent(shared_content);
        mController.setShareMedia(sms);
        directShare();
    }

    public void DoubanShare() {
        mPlatform = SHARE_MEDIA.DOUBAN;
        SetDoubanContent();
        postShare(mPlatform);
    }

    /**
     * Copies only shared_url, as plain text, and shows no confirmation.
     */
    public void CopyLink() {
        ClipboardManager clip = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        clip.setText(shared_url);
    }

    /**
     * The listener treats eCode 200 as success; any other code is a failure.
     */
    private void directShare() {
        mController.directShare(ActiveActivity.this, mPlatform, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                if (eCode != 200) {
                    String s = "分享失败 [" + eCode + "]";
                }
            }
        });
    }

    /**
     * Takes the platform as a parameter rather than reading mPlatform, although both callers pass
     * mPlatform.
     */
    private void postShare(SHARE_MEDIA platform) {
        mController.postShare(ActiveActivity.this, platform, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                String showText = platform.toString();
                if (eCode == 200) {
                    String s = showText + "平台分享成功";
                } else {
                    String s = showText + "平台分享失败";
                }
            }
        });
    }

    private void setWXContent() {
        // UMImage is built from shared_img, the "img" extra.
        UMImage urlImage = new UMImage(this, shared_img);
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTitle(sharedTitle);
        weixinContent.setShareContent(shared_content);
        weixinContent.setTargetUrl(shared_url);
        weixinContent.setShareMedia(urlImage);
        mController.setShareMedia(weixinContent);
    }

    private void setWXCircleContent() {
        UMImage urlImage = new UMImage(this, shared_img);
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(shared_content);
        circleMedia.setTitle(sharedTitle);
        circleMedia.setShareMedia(urlImage);
        circleMedia.setTargetUrl(shared_url);
        mController.setShareMedia(circleMedia);
    }

    private void setSinaContent() {
        UMImage urlImage = new UMImage(this, shared_img);
        SinaShareContent sinaContent = new SinaShareContent();
        sinaContent.setShareContent(shared_content);
        sinaContent.setTitle(sharedTitle);
        sinaContent.setShareMedia(urlImage);
        sinaContent.setTargetUrl(shared_url);
        mController.setShareMedia(sinaContent);
    }

    /**
     * Named with a capital S, unlike the other content setters; it is called only from
     * DoubanShare.
     */
    public void SetDoubanContent() {
        UMImage urlImage = new UMImage(this, shared_img);
        DoubanShareContent douban = new DoubanShareContent();
        douban.setShareContent(shared_content);
        douban.setTargetUrl(shared_url);
        douban.setTitle(sharedTitle);
        douban.setShareMedia(urlImage);
        mController.setShareMedia(douban);
    }

    private void setQZoneContent() {
        UMImage urlImage = new UMImage(this, shared_img);
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(shared_content);
        // Title is set twice, and the later setTitle with sharedTitle is the value left on the
        // content.
        qzone.setTitle(shared_title);
        qzone.setTargetUrl(shared_url);
        qzone.setTitle(sharedTitle);
        qzone.setShareMedia(urlImage);
        mController.setShareMedia(qzone);
    }

    private void setQQContent() {
        UMImage urlImage = new UMImage(this, shared_img);
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle(shared_title);
        qqShareContent.setShareContent(shared_content);
        qqShareContent.setTargetUrl(shared_url);
        qqShareContent.setShareMedia(urlImage);
        mController.setShareMedia(qqShareContent);
    }

    /**
     * Builds and registers a fresh WeChat handler on every share, using the app id and secret
     * constants.
     */
    private void addWXPlatform() {
        UMWXHandler wxHandler = new UMWXHandler(this, WX_APP_ID, WX_APP_SECRET);
        wxHandler.addToSocialSDK();
    }

    private void addWXCirclePlatform() {
        UMWXHandler wxCircleHandler = new UMWXHandler(this, WX_APP_ID, WX_APP_SECRET);
        // setToCircle(true) is what separates the Moments handler from the plain WeChat chat
        // handler built the same way.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    /**
     * QQ and QZone handlers are created with the same app id and key values.
     */
    private void addQQPlatform() {
        String appId = "YOUR_QQ_APP_ID";
        String appKey = "YOUR_QQ_APP_KEY";
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appId, appKey);
        qqSsoHandler.addToSocialSDK();
    }

    private void addQZonePlatform() {
        String appId = "YOUR_QQ_APP_ID";
        String appKey = "YOUR_QQ_APP_KEY";
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, appId, appKey);
        qZoneSsoHandler.addToSocialSDK();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK looks up the handler by request code. Results for any other request code give
        // null and are ignored.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private class ActivityClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    // ///请求打卡结果返回类
    private class PunchResult extends Result {
        /**
         * Typed data payload on top of the shared Result response fields.
         */
        private PunchStatistical data;

        public PunchStatistical getData() {
            return data;
        }

        public void setData(PunchStatistical data) {
            this.data = data;
        }

    }

    /**
     * 打卡结果返回数据类
     */
    private class PunchStatistical {
        /**
         * Plain holder filled through its setters; the field names are kept as they are.
         */
        private int signin_id;
        private String signtime;
        private int userid;
        private int count;
        private String cityid;
        private String city;
        private int monsign;
        private int nigsign;

        public int getSignin_id() {
            return signin_id;
        }

        public void setSignin_id(int signin_id) {
            this.signin_id = signin_id;
        }

        public String getSigntime() {
            return signtime;
        }

        public void setSigntime(String signtime) {
            this.signtime = signtime;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getCityid() {
            return cityid;
        }

        public void setCityid(String cityid) {
            this.cityid = cityid;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public int getMonsign() {
            return monsign;
        }

        public void setMonsign(int monsign) {
            this.monsign = monsign;
        }

        public int getNigsign() {
            return nigsign;
        }

        public void setNigsign(int nigsign) {
            this.nigsign = nigsign;
        }
    }
}
