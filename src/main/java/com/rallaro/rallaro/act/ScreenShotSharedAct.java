/*
 * Shows an image from the "uri" intent extra with a caption picked at random from
 * screen_share_msg, and lets the user share a saved screenshot to a social platform through the
 * Umeng share SDK. When the image finishes loading, the screenshot step runs and the share bar
 * appears, so sharing is offered only after that. doClick opens ShareOpenDialog. Its
 * onClickCallBack picks a platform from the tapped button and from whether ReadPhoneInfo.isZh
 * reports Chinese, and initShareMesage builds the ShareAction from the image file. umShareListener
 * reports the result and closes the screen only when the share succeeds.
 */
package com.rallaro.rallaro.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallaro.rallaro.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.utils.DisplayImageOptionsCfg;
import com.valraren.rallaro.netlibrary.okhttp.utils.FileUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.ScreenShotUtil;
import com.valraren.rallaro.sharelibrary.ShareOpenDialog;

import java.io.File;
import java.util.Random;

public class ScreenShotSharedAct extends BaseActivity implements ShareOpenDialog.clickCallBack {

    private TextView tv_screen_share;
    private ImageView imageView;
    /**
     * Replaced by a new dialog on each doClick.
     */
    private ShareOpenDialog dialog;
    /**
     * Rebuilt on every share call from the fixed screenshot path.
     */
    private UMImage umImage;
    private LinearLayout ll_share;

    /**
     * Image address read from the intent in onCreate and shown with ImageLoader; the shared file
     * is a separate fixed path.
     */
    private String uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_screen_share);
        uri = getIntent().getStringExtra("uri");
        imageView = (ImageView) findViewById(R.id.iv_bg);
        tv_screen_share = (TextView) findViewById(R.id.tv_screen_share);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        initView();
    }


    private void initView() {
        // nextInt(length) yields 0 to length-1, so with 3 entries the index is 0, 1 or 2; an empty
        // array would make nextInt throw.
        String[] content = getResources().getStringArray(R.array.screen_share_msg);
        Random random = new Random();
        tv_screen_share.setText(content[random.nextInt(content.length)]);
        ImageLoader.getInstance().displayImage(uri, imageView, DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.loading), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // Save the displayed screen so it can be shared as an image file
                ScreenShotUtil.getCurrentImage(ScreenShotSharedAct.this);
                // The share bar stays hidden until this point, so a failed or cancelled load
                // leaves no way to share.
                ll_share.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

    }

    public void doClick(View view) {
        // The boolean given to ShareOpenDialog is true exactly when isZh is true, and
        // onClickCallBack repeats the same check to pick the platform.
        if (!ReadPhoneInfo.isZh(context)) {
            dialog = new ShareOpenDialog(context, false, this);
        } else {
            dialog = new ShareOpenDialog(context, true, this);
        }
        // Non-cancelable, so it closes only through its own buttons.
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public void onClickCallBack(int type) {
        // Type 3 maps to WEIXIN in both languages. Types 1, 4 and 5 switch between two platforms
        // on isZh, and any other type, such as 2, does nothing. Each share also logs a
        // MobclickAgent event named after its platform.
        switch (type) {
            case 1:
                if (ReadPhoneInfo.isZh(context)) {
                    initShareMesage(SHARE_MEDIA.QQ);
                    MobclickAgent.onEvent(context, "ScreenShot_share_qq");
                } else {
                    initShareMesage(SHARE_MEDIA.TWITTER);
                    MobclickAgent.onEvent(context, "ScreenShot_share_twitter");

                }
                break;
            case 3:
                initShareMesage(SHARE_MEDIA.WEIXIN);
                MobclickAgent.onEvent(context, "ScreenShot_share_wechat");
                break;
            case 4:
                if (ReadPhoneInfo.isZh(context)) {
                    initShareMesage(SHARE_MEDIA.WEIXIN_CIRCLE);
                    MobclickAgent.onEvent(context, "ScreenShot_share_wechatque");
                } else {
                    initShareMesage(SHARE_MEDIA.FACEBOOK);
                    MobclickAgent.onEvent(context, "ScreenShot_share_facebook");
                }
                break;
            case 5:
                if (ReadPhoneInfo.isZh(context)) {
                    initShareMesage(SHARE_MEDIA.SINA);
                    MobclickAgent.onEvent(context, "ScreenShot_share_sina");
                } else {
                    initShareMesage(SHARE_MEDIA.INSTAGRAM);
                    MobclickAgent.onEvent(context, "ScreenShot_share_instagram");
                }
                break;
            default:
                break;
        }
    }


    private void initShareMesage(SHARE_MEDIA media) {
        // Always shares the same file name at a fixed path under FileUtil.getExternalDir.
        umImage = new UMImage(context, new File(FileUtil.getExternalDir(context) + "/rallaro/ScreenImage/screen_shot.png"));
        ShareAction shareAction = new ShareAction(this);
        shareAction.withTitle("RallaRo");
        shareAction.withMedia(umImage);
        // Besides the title and image, SINA also gets text and a target link, and QZONE gets only
        // a target link.
        if (media.equals(SHARE_MEDIA.SINA)) {
            shareAction.withText("RallaRo");
            shareAction.withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.rallaro.rallaro");
        } else if (media.equals(SHARE_MEDIA.QZONE)) {
            shareAction.withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.rallaro.rallaro");
        }
        // The outcome arrives later through umShareListener.
        shareAction.setPlatform(media).setCallback(umShareListener).share();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the activity result to UMShareAPI so results from the platform app it opened reach
        // the share SDK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        LOG.d(false, "result", "onActivityResult");
    }

    /**
     * Each callback toasts the platform name followed by a string resource. Only onResult finishes
     * the activity, so after an error or cancel the user can pick another platform.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            LOG.d(false, "plat", "platform" + platform);

            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(ScreenShotSharedAct.this.context, platform + getString(R.string.share_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ScreenShotSharedAct.this.context, platform + getString(R.string.share_success), Toast.LENGTH_SHORT).show();
            }
            ScreenShotSharedAct.this.finish();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ScreenShotSharedAct.this.context, platform + getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
            // t may be null, so the message is logged only when it is present.
            if (t != null) {
                LOG.d(false, "throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ScreenShotSharedAct.this.context, platform + getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();
        }
    };
}
