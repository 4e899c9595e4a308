/*
 * Shows one PointList location as four swipeable share cards (location, weather, mood, date) and
 * shares the chosen card as an image through the Umeng share SDK. The tab row and the ViewPager
 * stay in sync through curentPos and setStyle. Pressing share posts the current page index on
 * EventBus. The fragments, which hold this activity as their crop listener, hand back a bitmap
 * through onCropBitmap, and the handler then opens ShareOpenDialog. The dialog's pick chooses a
 * platform by position and locale. A successful share reports to the server in doPost, and the
 * stored reply is posted on EventBus when the user leaves.
 */
package com.rallaro.rallaro.act.tu_sdk;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.adapter.LoginAdapter;
import com.rallaro.rallaro.databinding.ActShareTrackBinding;
import com.rallaro.rallaro.frg.ShareLocationFrg;
import com.rallaro.rallaro.frg.ShareMoodFrg;
import com.rallaro.rallaro.frg.ShareTreeDateFrg;
import com.rallaro.rallaro.frg.ShareWeatherFrg;
import com.rallaro.rallaro.inter.CropShareTrackListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackDeleteBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackTypeBean;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;
import com.valraren.rallaro.sharelibrary.ShareOpenDialog;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 分享界面，用viewPager实现的
 */
public class ShareTreeHoloAct extends BaseActivity implements View.OnClickListener, CropShareTrackListener, ShareOpenDialog.clickCallBack {
    /**
     * Intent flag, false by default; when true, extra analytics events are logged on share,
     * platform pick and back.
     */
    private boolean choice;
    private ActShareTrackBinding binding;
    /**
     * Index of the shown page, 0 to 3; it starts at 0 to match setCurrentItem(0) and is updated
     * only by onPageSelected.
     */
    private int curentPos;
    /**
     * Built in the same order as fragmentList, so tabViews[i] is the tab for page i.
     */
    private TextView[] tabViews;
    private LoginAdapter adapter;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * Handed to all four fragments; its id and user_id are sent by doPost.
     */
    private PointList location;
    private int where;
    /**
     * The last bitmap a fragment reported; initShareMesage wraps it, so it must be set before a
     * platform is picked.
     */
    private Bitmap cropBitmap;
    private ShareOpenDialog shareOpenDialog;
    private UMImage umImage;
    private String content;
    /**
     * Server reply kept only when its code is 0; posted on EventBus when leaving by the back
     * button or back key.
     */
    private TrackDeleteBean bean;
    /**
     * The dialog is shown from a queued message rather than directly in onCropBitmap; only what ==
     * 1 is acted on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The locale test builds the dialog with false or true, and the same isZh check in
                // onClickCallBack decides which platforms a position maps to.
                if (!ReadPhoneInfo.isZh(context)) {
                    shareOpenDialog = new ShareOpenDialog(context, false, ShareTreeHoloAct.this);
                } else {
                    shareOpenDialog = new ShareOpenDialog(context, true, ShareTreeHoloAct.this);
                }
                // The user cannot dismiss it; it is closed only in umShareListener.onResult after
                // a successful share.
                shareOpenDialog.setCancelable(false);
                try {
                    // Showing a DialogFragment after the activity state is saved throws
                    // IllegalStateException; catching it keeps the message from crashing, and the
                    // dialog simply does not appear.
                    shareOpenDialog.show(getSupportFragmentManager(), "");
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * @param activity 上下文
     */
    public static void lanuch(Activity activity, int where, PointList location, String content, boolean choice) {
        Intent intent = new Intent(activity, ShareTreeHoloAct.class);
        intent.putExtra("where", where);
        intent.putExtra("location", location);
        intent.putExtra("content", content);
        intent.putExtra("choice", choice);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(this);
        binding = DataBindingUtil.setContentView(this, R.layout.act_share_track);
        where = getIntent().getIntExtra("where", 0);
        location = (PointList) getIntent().getSerializableExtra("location");
        content = getIntent().getStringExtra("content");
        choice = getIntent().getBooleanExtra("choice", false);
        binding.ivBack.setOnClickListener(this);
        binding.ivShare.setOnClickListener(this);
        binding.tvTrack.setOnClickListener(this);
        binding.tvData.setOnClickListener(this);
        binding.tvPic.setOnClickListener(this);
        binding.tvDate.setOnClickListener(this);
        binding.tvTrack.setText(getString(R.string.share_location));
        binding.tvData.setText(getString(R.string.share_weather));
        binding.tvPic.setText(getString(R.string.share_heart));
        binding.tvDate.setText(getString(R.string.share_date));

        adapter = new LoginAdapter(getSupportFragmentManager());
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.setCurrentItem(0);
        // A limit of 4 is more than the three other pages, so every card fragment stays alive
        // while the user swipes.
        binding.viewPager.setOffscreenPageLimit(4);
        tabViews = new TextView[]{binding.tvTrack, binding.tvData, binding.tvPic, binding.tvDate};
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Restyles the tabs only on a real page change, which keeps curentPos equal to the
                // shown page.
                if (curentPos != position) {
                    curentPos = position;
                    setStyle(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //有传入文案时替换
        if (!TextUtils.isEmpty(content)) {
            // Changes the shared location object before any fragment gets it, so all four cards
            // see the new text.
            location.content = content;
        }
        // All four fragments share the same location instance; the add order fixes page indexes 0
        // to 3 used by tabViews, onClick and the analytics in the share branch.
        ShareLocationFrg shareLocationFrg = new ShareLocationFrg(location);
        shareLocationFrg.setCropListener(this);
        fragmentList.add(shareLocationFrg);
        ShareWeatherFrg shareWeatherFrg = new ShareWeatherFrg(location);
        shareWeatherFrg.setCropListener(this);
        fragmentList.add(shareWeatherFrg);
        ShareMoodFrg shareMoodFrg = new ShareMoodFrg(location);
        shareMoodFrg.setCropListener(this);
        fragmentList.add(shareMoodFrg);
        ShareTreeDateFrg shareTreeDateFrg = new ShareTreeDateFrg(location);
        shareTreeDateFrg.setCropListener(this);
        fragmentList.add(shareTreeDateFrg);
        adapter.setList(fragmentList);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 设置顶部标題
     *
     * @param postion 设置当前的position
     */
    private void setStyle(int postion) {
        // Example: postion 2 makes tvPic 14sp in color_333333, and the other three tabs 12sp in
        // color_999999.
        for (int i = 0; i < tabViews.length; i++) {
            if (postion == i) {
                tabViews[i].setTextSize(14);
                tabViews[i].setTextColor(getResources().getColor(R.color.color_333333));
            } else {
                tabViews[i].setTextSize(12);
                tabViews[i].setTextColor(getResources().getColor(R.color.color_999999));
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Tab clicks only move the pager; onPageSelected then updates curentPos and the tab style.
        switch (v.getId()) {
            case R.id.tv_track:
                binding.viewPager.setCurrentItem(0);
                break;
            case R.id.tv_data:
                binding.viewPager.setCurrentItem(1);
                break;
            case R.id.tv_pic:
                binding.viewPager.setCurrentItem(2);
                break;
            case R.id.tv_date:
                binding.viewPager.setCurrentItem(3);

                break;
            case R.id.iv_share://点击分享
                // Carries curentPos so the current page can respond; the dialog appears only once
                // a fragment calls onCropBitmap.
                EventBus.getDefault().post(new TrackTypeBean(curentPos));
                if (choice) {
                    if (curentPos == 0) {
                        MobclickAgent.onEvent(getContext(), "ShareMomentLocation_click");
                    } else if (curentPos == 1) {
                        MobclickAgent.onEvent(getContext(), "ShareMomentWeather_click");
                    } else if (curentPos == 2) {
                        MobclickAgent.onEvent(getContext(), "ShareMomentMood_click");
                    } else {
                        MobclickAgent.onEvent(getContext(), "ShareMomentDate_click");
                    }
                    MobclickAgent.onEvent(getContext(), "Export_hotmoment_mo_share_text_submit");
                }
                break;
            case R.id.iv_back:
                // Same exit path as onBackPressed: post the stored reply if there is one, log when
                // choice is set, then finish.
                if (bean != null) {
                    EventBus.getDefault().post(bean);
                }
                if (choice) {
                    MobclickAgent.onEvent(context, "Export_hotmoment_mo_back");
                }
                finish();
                break;
        }
    }


    /**
     * 收到当前页面裁剪的bitmap后弹出分享对话框
     */
    @Override
    public void onCropBitmap(Bitmap bitmap) {
        // Stored before the message is sent, so initShareMesage sees this bitmap once the user
        // picks a platform.
        cropBitmap = bitmap;
        handler.sendEmptyMessage(1);
    }

    /**
     * 友盟分享
     */
    @Override
    public void onClickCallBack(int postion) {
        // Position 1 gives QQ or TWITTER, 3 gives WEIXIN in either locale, 4 gives WEIXIN_CIRCLE
        // or FACEBOOK, and 5 gives SINA or INSTAGRAM; any other position does nothing. Events for
        // the non-Chinese platforms are logged whatever choice is.
        switch (postion) {
            case 1:
                if (ReadPhoneInfo.isZh(context)) {
                    initShareMesage(SHARE_MEDIA.QQ);
                    if (choice) {
                        MobclickAgent.onEvent(context, "Export_hotmoment_mo_share_friend");
                    }
                } else {
                    initShareMesage(SHARE_MEDIA.TWITTER);
                    MobclickAgent.onEvent(context, "ScreenShot_share_twitter");
                }
                break;
            case 3:
                initShareMesage(SHARE_MEDIA.WEIXIN);
                if (choice) {
                    MobclickAgent.onEvent(context, "Export_hotmoment_mo_share_wechat");
                }
                break;
            case 4:
                if (ReadPhoneInfo.isZh(context)) {
                    initShareMesage(SHARE_MEDIA.WEIXIN_CIRCLE);
                    if (choice) {
                        MobclickAgent.onEvent(context, "Export_hotmoment_mo_share_que");
                    }
                } else {
                    initShareMesage(SHARE_MEDIA.FACEBOOK);
                    MobclickAgent.onEvent(context, "ScreenShot_share_facebook");
                }
                break;
            case 5:
                if (ReadPhoneInfo.isZh(context)) {
                    initShareMesage(SHARE_MEDIA.SINA);
                    if (choice) {
                        MobclickAgent.onEvent(context, "Export_hotmoment_mo_share_sina");
                    }
                } else {
                    initShareMesage(SHARE_MEDIA.INSTAGRAM);
                    MobclickAgent.onEvent(context, "ScreenShot_share_instagram");
                }
                break;
        }
    }


    /**
     * 友盟分享bitmap
     */
    private void initShareMesage(SHARE_MEDIA shareType) {
        // Builds the shared image from cropBitmap each time, so a second platform pick reuses the
        // same crop.
        umImage = new UMImage(context, cropBitmap);
        //图片分享
        ShareAction shareAction = new ShareAction(this);
        shareAction.withTitle("RallaRo");
        shareAction.withMedia(umImage);

        /**新浪**/
        if (shareType.equals(SHARE_MEDIA.SINA)) {
            shareAction.withText("RallaRo");
            shareAction.withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.rallaro.rallaro");
        } else if (shareType.equals(SHARE_MEDIA.QQ)) {
            shareAction.withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.rallaro.rallaro");
        }
        // The result comes back through umShareListener.
        shareAction.setPlatform(shareType).setCallback(umShareListener).share();
    }

    /**
     * Only onResult reports the share and closes the dialog; on error or cancel the dialog stays
     * open so another platform can be tried.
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
            // The server report runs before the dialog is dismissed; its reply arrives later
            // through the request callback.
            doPost();
            shareOpenDialog.dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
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

    private void doPost() {
        // Sends the entry point (where), the location id and the owner's user_id as the form
        // values.
        Map<String, String> param = new IdentityHashMap<>();
        param.put("where", String.valueOf(where));
        param.put("point_id", location.id);
        param.put("user_id", location.user_id);
        GNetFactory.getInstance().jsonPostFile(context, "http://api.example/v3/local/share-hole", param, TrackDeleteBean.class, new BaseRequest<TrackDeleteBean>() {
            @Override
            public void requestSucceed(TrackDeleteBean result) throws Exception {
                // A null reply or a nonzero code leaves bean unchanged, and requestFailed ignores
                // errors, so the back path may post nothing.
                if (result != null && result.code == 0) {
                    bean = result;
                }
            }

            @Override
            public void requestFailed() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK, which needs the activity results from the platform
        // apps it starts.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        LOG.d(false, "result", "onActivityResult");
    }


    @Override
    public void onBackPressed() {
        // Skips super.onBackPressed and finishes directly after the same EventBus post and event
        // as the back button.
        if (bean != null) {
            EventBus.getDefault().post(bean);
        }
        if (choice) {
            MobclickAgent.onEvent(context, "Export_hotmoment_mo_back");
        }
        finish();
    }
}
