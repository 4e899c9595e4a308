/*
 * Shows a badge-sharing screen and shares it to a social platform. The screen shows the user's
 * avatar and name from stored user info, the badge image and tips from the intent's "bean" extra,
 * and one random line on the button. That line comes from a server list chosen by device language.
 * Tapping the share area calls ScreenShotUtil.getCurrentImage and opens ShareOpenDialog. The
 * dialog's choice comes back through onClickCallBack, which maps it to a platform. initShareMesage
 * then shares a PNG from a fixed path under the external directory through Umeng's ShareAction.
 * onActivityResult forwards results to UMShareAPI.
 */
package com.rallaro.rallaro.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.wight.AvatarView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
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
import com.valraren.rallaro.netlibrary.okhttp.utils.DisplayImageOptionsCfg;
import com.valraren.rallaro.netlibrary.okhttp.utils.FileUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.ScreenShotUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedDataUtil;
import com.valraren.rallaro.sharelibrary.ShareOpenDialog;

import java.io.File;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class BadgeShareAct extends BaseActivity implements ShareOpenDialog.clickCallBack{

    private ImageView iv_medal;
    private TextView tv_name, tv_message;
    private UserInfo userInfo;
    private Button btn_saying;
    private GData bean;
    private LinearLayout ll_share;
    private ShareOpenDialog dialog;
    private UMImage umImage;
    private AvatarView avatarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_badge_share);
        // The caller must pass a GData under "bean". initData reads its image and tips with no
        // null check.
        bean = (GData) getIntent().getSerializableExtra("bean");
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        // initData reads userInfo.data.user directly, so stored user info with a user object must
        // already exist.
        userInfo = SharedDataUtil.getUser(context);
        btn_saying = (Button) findViewById(R.id.btn_saying);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_message = (TextView) findViewById(R.id.tv_message);
        iv_medal = (ImageView) findViewById(R.id.iv_medal);
        avatarView = (AvatarView) findViewById(R.id.avatar);
        // Runs last because initData writes into every view bound above.
        initData();
    }

    private void initData() {
        // The stored avatar is a path relative to the server host, so it is appended to the base
        // URL.
        String path = "http://app.server.example" + userInfo.data.user.avatar;
        ImageLoader.getInstance().displayImage(path, avatarView, DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.icon_avatar));
        tv_name.setText(userInfo.data.user.uname);
        ImageLoader.getInstance().displayImage(bean.image, iv_medal, DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.icon_avatar));
        tv_message.setText(bean.tips);
        Map<String, String> param = new IdentityHashMap<>();
        param.put("page", "1");
        GNetFactory.getInstance().jsonPostFile(context, "http://app.server.example/config/sharemedal", param, BadgeShareBean.class, new BaseRequest<BadgeShareBean>() {
            @Override
            public void requestSucceed(BadgeShareBean result) throws Exception {
                if (result != null) {
                    List<String> mood;
                    // Chinese-language devices get the zh list and all others get the en list.
                    if (ReadPhoneInfo.isZh(context)) {
                        mood = result.data.zh;
                    } else {
                        mood = result.data.en;
                    }
                    Random random = new Random();
                    // nextInt(size) returns 0 to size-1. With three lines, id is 0, 1 or 2. An
                    // empty list makes nextInt throw, because its bound must be positive.
                    int id = random.nextInt(mood.size());
                    // Sets the button text exactly once, for the entry whose index equals id.
                    for (int i = 0; i < mood.size(); i++) {
                        if (id == i) {
                            btn_saying.setText(mood.get(i));
                        }
                    }
                }
            }

            @Override
            public void requestFailed() {

            }
        });
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capture runs before the dialog is created and shown. The share step later
                // reads its image from a fixed file path.
                ScreenShotUtil.getCurrentImage(BadgeShareAct.this);
                if(ReadPhoneInfo.isZh(context)) {
                    // The boolean tells the dialog whether the device language is Chinese.
                    dialog = new ShareOpenDialog(context, true, BadgeShareAct.this);
                } else {
                    dialog = new ShareOpenDialog(context, false, BadgeShareAct.this);
                }
                dialog.show(getSupportFragmentManager(), "");
            }
        });
    }

    @Override
    public void onClickCallBack(int type) {
        switch (type) {
            case 1:
                if(ReadPhoneInfo.isZh(context)) {
                    initShareMesage(SHARE_MEDIA.QQ);
                } else {
                    initShareMesage(SHARE_MEDIA.TWITTER);
                }
                break;
            case 3:
                initShareMesage(SHARE_MEDIA.WEIXIN);
                break;
            case 4:
                if(ReadPhoneInfo.isZh(context)) {
                    initShareMesage(SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    initShareMesage(SHARE_MEDIA.FACEBOOK);
                }
                break;
            case 5:
                if(ReadPhoneInfo.isZh(context)) {
                    initShareMesage(SHARE_MEDIA.SINA);
                } else {
                    initShareMesage(SHARE_MEDIA.INSTAGRAM);
                }
                break;
            default:
                break;
        }
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(getApplicationContext(), "Authorize succeed", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Passed to every share in initShareMesage. It reports each outcome in a toast that includes
     * the platform name.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            LOG.d(false, "plat", "platform" + platform);
            // WEIXIN_FAVORITE gets a "saved to favourites" message, and every other platform gets
            // "shared".
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(context, platform + " 收藏成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, platform + " 分享成功", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, platform + " 分享失败", Toast.LENGTH_SHORT).show();
            // The throwable may be null, so its message is logged only when present.
            if (t != null) {
                LOG.d(false, "throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    private void initShareMesage(SHARE_MEDIA platform) {
        // Builds a new UMImage on each share, so it picks up whatever file is at that path at the
        // moment of sharing.
        umImage = new UMImage(context, new File(FileUtil.getExternalDir(context) + "/rallaro/ScreenImage/screen_shot.png"));
        ShareAction shareAction = new ShareAction(BadgeShareAct.this);
        shareAction.withTitle("RallaRo");
        shareAction.withMedia(umImage);
        // The platform comes from onClickCallBack, and the outcome is reported by umShareListener.
        shareAction.setPlatform(platform).setCallback(umShareListener).share();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI, which needs it for platform flows that return through
        // the activity result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        LOG.d(false, "result", "onActivityResult");
    }
}
