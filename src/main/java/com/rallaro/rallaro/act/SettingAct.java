/*
 * Drives the settings screen: onCreate wires the notification switch, doClick routes each tapped
 * row to another screen, the app store or logout, and onClickCallBack picks a share platform by
 * choice number and locale before initShareMesage sends the share, with umShareListener reporting
 * the outcome. Logout sends two GET requests; when the second fails, or succeeds with a non-null
 * body, it clears the local login, deletes every stored IMConversation through clearAllConvs and
 * returns to MainActivity. Both the back icon and the back key set RESULT_OK with an empty Intent
 * before finishing. onActivityResult passes results, other than language ones, to UMShareAPI.
 */
package com.rallaro.rallaro.act;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.new_track.HelpAndFeedAct;
import com.rallaro.rallaro.act.new_track.RecodeAndSaveAct;
import com.rallaro.rallaro.chat.cache.IMConversation;
import com.rallaro.rallaro.dialog.SaveTrackDialog;
import com.rallaro.rallaro.wight.MySwitchView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackDeleteBean;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;
import com.valraren.rallaro.sharelibrary.ShareOpenDialog;

import io.realm.Realm;
import io.realm.RealmResults;

public class SettingAct extends BaseActivity implements ShareOpenDialog.clickCallBack {

    private static final String TAG = SettingAct.class.getSimpleName();
    private TextView tv_choose;
    private TextView tv_title;
    /**
     * Request code for ChooseLanguageAct; onActivityResult returns early on it, so language
     * results never reach UMShareAPI.
     */
    private final int CHOOSE_LN = 1;
    /**
     * Rebuilt on every share in initShareMesage rather than reused.
     */
    private UMImage umImage;
    /**
     * Dismissed on the UI thread after a successful share, and only when non-null.
     */
    private ShareOpenDialog dialog;
    private MySwitchView my_switch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting);
        StatuesBarUtil.setStatuesBar(this);
        tv_choose = (TextView) findViewById(R.id.tv_choose);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.settings));
        my_switch = (MySwitchView) findViewById(R.id.my_switch);
        // Each callback sets the final state itself through toggleSwitch, so toggleToOn can end
        // with the switch off when the user refuses.
        my_switch.setOnStateChangedListener(new MySwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(MySwitchView view) {
                // When notifications are blocked, ask first; the switch turns on only if the user
                // agrees and is sent to system settings, otherwise it is set on directly.
                if (!ReadPhoneInfo.isNotificationEnabled(context)) {

                    SaveTrackDialog dialog = SaveTrackDialog.getInstance();
                    dialog.setData(context,getString(R.string.guide_message2),getString(R.string.agree),
                            getString(R.string.refuse), new SaveTrackDialog.CallBack() {
                        @Override
                        public void confirmClick() {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            // Request code 72 has no branch of its own: a null result Intent makes
                            // onActivityResult return early, any other result goes to UMShareAPI.
                            startActivityForResult(intent,72);
                            // Set on right after the settings screen is launched, without checking
                            // again whether notifications were enabled there.
                            view.toggleSwitch(true);
                        }

                        @Override
                        public void noClick() {
                            view.toggleSwitch(false);
                        }
                    });
                    // The dialog is non-blocking, so the analytics event below fires before the
                    // user answers.
                    dialog.show(getSupportFragmentManager(),"");


                } else {
                    view.toggleSwitch(true);
                }
                // Logged on every toggle-on attempt, including ones the user later refuses in the
                // dialog.
                MobclickAgent.onEvent(context,"Setting_open_notify");
            }

            @Override
            public void toggleToOff(MySwitchView view) {
                view.toggleSwitch(false);
                MobclickAgent.onEvent(context,"Setting_close_notify");
            }
        });
    }

    /**
     * Dispatches on the clicked view's id; an id not listed here does nothing. Most branches open
     * a screen and log an analytics event.
     */
    public void doClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {//返回
            // Same result as onBackPressed, so both ways out report RESULT_OK.
            setResult(RESULT_OK, new Intent());
            finish();

        } else if (id == R.id.ll_language) {//选语言
            Intent intent = new Intent(context, ChooseLanguageAct.class);
            startActivityForResult(intent, CHOOSE_LN);
            MobclickAgent.onEvent(context,"Setting_choose_lan");

        } else if (id == R.id.ll_question) {//常见问题
            startActivity(new Intent(context, HelpAndFeedAct.class));
            MobclickAgent.onEvent(context,"Setting_feedback_home");

        } else if (id == R.id.ll_foot) {
            // Opens this package's store listing through a market URI; when no app can handle it,
            // ActivityNotFoundException is caught and a long toast is shown instead of crashing.
            try {
                String mAddress = "market://details?id=com.rallaro.rallaro";
                Intent marketIntent = new Intent("android.intent.action.VIEW");
                marketIntent.setData(Uri.parse(mAddress));
                startActivity(marketIntent);
            } catch (ActivityNotFoundException e) {

                Toast.makeText(context, "抱歉，你没有安装应用市场", Toast.LENGTH_LONG).show();
            }
            MobclickAgent.onEvent(context,"Setting_foot");

        } else if (id == R.id.ll_agreement) {
            startActivity(new Intent(context, AgreementAct.class));
            MobclickAgent.onEvent(context,"Setting_agreement");

        } else if (id == R.id.ll_about) {//关于
            startActivity(new Intent(context, AboutAct.class));
            MobclickAgent.onEvent(context,"Setting_aboutApp");

        } else if (id == R.id.btn_logout) {//退出登录

            // Nothing waits on this request: both callbacks are empty and the logout request below
            // is sent right after it.
            GNetFactory.getInstance().jsonGetAES(context, "http://api.trailapp.example/v4/track/quit-all-team", null, TrackDeleteBean.class, new BaseRequest<TrackDeleteBean>() {
                @Override
                public void requestSucceed(TrackDeleteBean res) throws Exception {

                }

                @Override
                public void requestFailed() {

                }
            });

            // Local logout happens on failure too; only a success with a null body leaves the
            // session in place and the user on this screen.
            GNetFactory.getInstance().jsonGetAES(context, "http://api.trailapp.example/user/logout", null, BaseResult.class, new BaseRequest<BaseResult>() {
                @Override
                public void requestSucceed(BaseResult res) throws Exception {
                    if (res != null) {
                        GApp.Logout(context);
                        clearAllConvs();
                        Intent intent = new Intent(context,MainActivity.class);
                        // CLEAR_TOP removes the activities above an existing MainActivity in the
                        // task, this one included.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                    }
                }

                @Override
                public void requestFailed() {
                    GApp.Logout(context);
                    clearAllConvs();
                    Intent intent = new Intent(context,MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
            // Logged when the requests are sent, before either reply arrives.
            MobclickAgent.onEvent(context,"Setting_Logout");

        } else if (id == R.id.ll_cache) {//清除缓存
            startActivity(new Intent(context, ClearCacheAct.class));
            MobclickAgent.onEvent(context,"Setting_cache");

        } else if (id == R.id.ll_guide) {//新手指导
            startActivity(new Intent(context, NewGuideAct.class));
            MobclickAgent.onEvent(context,"Setting_guide");

        } else if (id == R.id.ll_code) {//送出礼品码
            Intent intent = new Intent(context, GiftShareAct.class);
            startActivity(intent);
            MobclickAgent.onEvent(context,"Main_per_setting_code");

        } else if (id == R.id.ll_save) {
            startActivity(new Intent(context, RecodeAndSaveAct.class));
        }
    }

    /**
     * A null Intent or the language request code ends here; every other result is forwarded so the
     * share SDK can finish its SSO authorization.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null || requestCode == CHOOSE_LN) return;
        /** 使用SSO授权必须添加如下代码 */
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        LOG.d(false, "result", "onActivityResult");
    }

    /**
     * Maps ShareOpenDialog choice numbers to platforms. Choices 1, 4 and 5 depend on
     * ReadPhoneInfo.isZh; for example, type 4 shares to WeChat Moments on a Chinese system and to
     * Facebook otherwise. Type 3 is always WeChat, and any other number, such as 2, does nothing.
     */
    @Override
    public void onClickCallBack(int type) {
        switch (type) {
            case 1:
                if (ReadPhoneInfo.isZh(context)) {
                    initShareMesage(SHARE_MEDIA.QQ);
                    MobclickAgent.onEvent(context,"Setting_qq");

                } else {
                    initShareMesage(SHARE_MEDIA.TWITTER);
                    MobclickAgent.onEvent(context,"Setting_Twitter");
                }
                break;
            case 3:
                initShareMesage(SHARE_MEDIA.WEIXIN);
                MobclickAgent.onEvent(context,"Setting_WeChat");
                break;
            case 4:
                if (ReadPhoneInfo.isZh(context)) {
                    initShareMesage(SHARE_MEDIA.WEIXIN_CIRCLE);
                    MobclickAgent.onEvent(context,"Setting_WeChatQue");
                } else {
                    initShareMesage(SHARE_MEDIA.FACEBOOK);
                    MobclickAgent.onEvent(context,"Setting_Facebook");
                }
                break;
            case 5:
                if (ReadPhoneInfo.isZh(context)) {
                    initShareMesage(SHARE_MEDIA.SINA);
                    MobclickAgent.onEvent(context,"Setting_sina");
                } else {
                    initShareMesage(SHARE_MEDIA.INSTAGRAM);
                    MobclickAgent.onEvent(context,"Setting_instagram");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shares the launcher icon, with the current user's uname as text, the invite string as title
     * and a fixed download page as target, to the given platform, with umShareListener as
     * callback. Needs a logged-in user: GApp.getUser(context).data.user is read with no null
     * check.
     */
    private void initShareMesage(SHARE_MEDIA middea_type) {
        umImage = new UMImage(context, R.mipmap.ic_launcher);
        ShareAction shareAction = new ShareAction(SettingAct.this);//传入你的Activity shareaction
        shareAction.withText(GApp.getUser(context).data.user.uname);//文本内容
        shareAction.withMedia(umImage);
        shareAction.withTitle(getString(R.string.invite_message));
        shareAction.withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.rallaro.rallaro");
        shareAction.setPlatform(middea_type)
                .setCallback(umShareListener).share();

    }

    /**
     * Each outcome shows a short toast naming the platform, so the user sees success, failure or
     * cancel.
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

            // Posted with runOnUiThread so the dialog is dismissed on the main thread whichever
            // thread delivers the result.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null)
                        dialog.dismiss();
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The throwable may be null, so its message is logged only when present.
            Toast.makeText(context, platform + getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
            if (t != null) {
                LOG.d(false, "throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Replaces the default back handling so it sets RESULT_OK, matching the back icon.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Deletes every IMConversation in the default Realm in one write transaction, then closes the
     * instance; both logout paths call it after GApp.Logout.
     */
    private void clearAllConvs() {

        Realm realm = Realm.getDefaultInstance();
        RealmResults<IMConversation> results = realm
                .where(IMConversation.class)
                .findAll();
        // Realm allows deletes only inside a write transaction; the results are queried first and
        // deleted between begin and commit.
        realm.beginTransaction();
        results.deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
    }

}
