/*
 * Shows the signed-in user's profile screen and lets the user change their avatar, background,
 * name, gender and introduction. onCreate reads the cached user once from GApp and fills the
 * counters, the two level badges, the level ring and the progress bar from it. Each later edit
 * posts one field to the server through GNetFactory; when the reply has code 0, it updates the
 * visible view directly and asks SharedDataUtil to refresh the cached user. Avatar and background
 * pictures come from picker activities started with request codes 101 and 1002 and are handled in
 * onActivityResult. On Android M and later, those pickers can first go through a storage
 * permission request, and onRequestPermissionsResult then reopens the matching picker.
 */
package com.rallaro.rallaro.act;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.new_track.MyAboutAct;
import com.rallaro.rallaro.act.new_track.MyFansAct;
import com.rallaro.rallaro.act.new_track.MyFootPrintAct;
import com.rallaro.rallaro.act.new_track.MyPhotoAlbumAct;
import com.rallaro.rallaro.act.new_track.MyTrackLineAct;
import com.rallaro.rallaro.base.MrActivity;
import com.rallaro.rallaro.dialog.ChooseNameDialog;
import com.rallaro.rallaro.dialog.InputDescriptionDialog;
import com.rallaro.rallaro.dialog.LoadDataDialog;
import com.rallaro.rallaro.wight.AvatarView;
import com.rallaro.rallaro.wight.DrawCircleView;
import com.rallaro.rallaro.wight.MyProButton;
import com.rallaro.rallaro.wight.SpecailButton;
import com.rallaro.rallaro.wight.SpringProgressView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.LoadUserInfoListener;
import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.GlobaleConfigBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.SendCodeResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.UpLoadBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.UserInfo;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.DataManagerUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.DisplayImageOptionsCfg;
import com.valraren.rallaro.netlibrary.okhttp.utils.FileToBase64;
import com.valraren.rallaro.netlibrary.okhttp.utils.FileUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.PicUtils;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedDataUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the click listener for every tappable view in onCreate, so a single onClick
 * dispatches all profile actions by view id.
 */
public class PersonalProfileAct extends MrActivity implements View.OnClickListener {

    private static final String TAG = PersonalProfileAct.class.getSimpleName();
    private AvatarView iv_avatar;
    private TextView et_destription;
    private TextView tv_my_lines;
    private TextView tv_my_mark;
    private TextView tv_my_photo;
    private TextView tv_name;
    private TextView tv_join;
    private TextView tv_mills;
    private TextView tv_rallaro;
    private TextView tv_tan;
    private ImageView iv_back;
    private ImageView iv_setting;
    private LoadDataDialog dataDialog;
    /**
     * Fill colours for the next-level badge, indexed by level + 1 and clamped to the last index
     * (14). For example, level 2 uses index 3, and level 20 uses index 14.
     */
    private String[] colors = {"#FFFFFF", "#C0B2E5", "#B1B5F6", "#98AFFC", "#98BEFC", "#A0DAFF", "#94EAFA", "#88F5E2", "#A4F2BE", "#BBF0A7", "#D2E984",
            "#FFD87A", "#FFBB78", "#FF9878", "#FE9696"};
    private UserInfo userInfo;
    private Context context;
    private DrawCircleView iv_circle;
    private SpecailButton btn1;
    private MyProButton btn2;
    /**
     * Resolved colours g_1 to g_14 at indexes 0 to 13, shared by the current-level badge, the
     * level ring and the progress bar.
     */
    private int[] spring;
    private LinearLayout ll_progress;
    private TextView tv_level;
    private SpringProgressView progressbar;
    private TextView tv_lv;
    private GlobaleConfigBean gBean;
    private TextView tv_medal;
    private TextView tv_about;
    private TextView tv_fans;

    @SuppressLint("StringFormatMatches")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_personal_profile);
        context = this;
        setTranslucentStatus();
        // A single loading dialog reused by every avatar and background upload and dismissed from
        // their callbacks.
        dataDialog = new LoadDataDialog(context, getString(R.string.loading));
        gBean = SharedDataUtil.getGlobaleConfigBean(context);
        // The order matters: index i holds colour g_(i+1), and the level code indexes this array
        // directly.
        spring = new int[]{getResources().getColor(R.color.g_1), getResources().getColor(R.color.g_2), getResources().getColor(R.color.g_3),
                getResources().getColor(R.color.g_4), getResources().getColor(R.color.g_5), getResources().getColor(R.color.g_6),
                getResources().getColor(R.color.g_7), getResources().getColor(R.color.g_8), getResources().getColor(R.color.g_9),
                getResources().getColor(R.color.g_10), getResources().getColor(R.color.g_11), getResources().getColor(R.color.g_12),
                getResources().getColor(R.color.g_13), getResources().getColor(R.color.g_14)};

        // The user object is read only here and is never reassigned, so later checks in onClick
        // use the level and gender loaded at this point. If it is null, only the views found above
        // are wired and the screen keeps its layout defaults.
        userInfo = GApp.getUser(context);
        iv_avatar = findViewById(R.id.avatar);
        iv_circle = findViewById(R.id.iv_circle);
        // iv_background, iv_sex, rl_sex and bg_click are declared further down, next to onClick.
        iv_background = findViewById(R.id.iv_background);
        tv_my_lines = findViewById(R.id.tv_my_collect);
        tv_my_photo = findViewById(R.id.tv_my_photo);
        tv_my_mark = findViewById(R.id.tv_my_mark);
        tv_my_lines.setOnClickListener(this);
        tv_my_mark.setOnClickListener(this);
        tv_my_photo.setOnClickListener(this);
        tv_name = findViewById(R.id.tv_name);
        tv_join = findViewById(R.id.tv_join);
        et_destription = findViewById(R.id.et_destription);
        tv_mills = findViewById(R.id.tv_mills);
        tv_rallaro = findViewById(R.id.tv_rallaro);
        tv_tan = findViewById(R.id.tv_tan);
        tv_level = findViewById(R.id.tv_level);
        tv_lv = findViewById(R.id.tv_lv);
        progressbar = findViewById(R.id.progressbar);
        ll_progress = findViewById(R.id.ll_progress);
        iv_back = findViewById(R.id.iv_back);
        iv_setting = findViewById(R.id.iv_setting);
        iv_sex = findViewById(R.id.iv_sex);
        rl_sex = findViewById(R.id.rl_sex);
        bg_click = findViewById(R.id.bg_click);

        tv_name.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_setting.setOnClickListener(this);
        ll_progress.setOnClickListener(this);
        iv_background.setOnClickListener(this);
        et_destription.setOnClickListener(this);
        iv_sex.setOnClickListener(this);
        bg_click.setOnClickListener(this);

        btn1 = findViewById(R.id.sbtn_first);
        btn2 = findViewById(R.id.sbtn_next);
        if (userInfo != null) {
            // Level 0 paints the current badge white. Otherwise the colour index equals the level,
            // clamped to 13. For example, level 5 uses spring[5] and level 20 uses spring[13].
            if (userInfo.data.user.glevel != 0) btn1.setPaitnColor(spring[Math.min(userInfo.data.user.glevel, spring.length - 1)]);
            else btn1.setPaitnColor(getResources().getColor(R.color.white));
            // The second badge previews the next level. For example, level 2 shows the text "3"
            // filled with colors[3].
            btn2.setPaitnColor(colors[Math.min(userInfo.data.user.glevel + 1, colors.length - 1)]);
            btn2.setStringText(String.valueOf(userInfo.data.user.glevel + 1));

            // Both badges are drawn tilted by 30 degrees counter-clockwise.
            btn1.setRotation(-30);
            btn2.setRotation(-30);

            // These views, and the medal, follow and fan links, are looked up and wired only when
            // a user is present.
            tv_choose_bg = findViewById(R.id.tv_choose_bg);
            tv_setsex = findViewById(R.id.tv_setsex);
            tv_setname = findViewById(R.id.tv_setname);
            tv_setsex.setText(getString(R.string.sex_notice));
            tv_medal = findViewById(R.id.tv_medal);
            tv_about = findViewById(R.id.tv_about);
            tv_fans = findViewById(R.id.tv_fans);
            tv_medal.setOnClickListener(this);
            tv_about.setOnClickListener(this);
            tv_fans.setOnClickListener(this);

            // The format string is filled first and then parsed as HTML. The 1.2x span covers the
            // first n characters of the resulting text, where n is the digit count of the value.
            // For example, 27 medals enlarges 2 characters, which assumes the number comes first
            // in the rendered text.
            Spannable span = new SpannableString(Html.fromHtml(String.format(getString(R.string.per_medal), userInfo.data.user.medal_count)));
            span.setSpan(new RelativeSizeSpan(1.2f), 0, String.valueOf(userInfo.data.user.medal_count).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_medal.setText(span);
            Spannable span1 = new SpannableString(Html.fromHtml(String.format(getString(R.string.per_about), userInfo.data.user.follow)));
            span1.setSpan(new RelativeSizeSpan(1.2f), 0, String.valueOf(userInfo.data.user.follow).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_about.setText(span1);
            Spannable span2 = new SpannableString(Html.fromHtml(String.format(getString(R.string.per_fans), userInfo.data.user.fans)));
            span2.setSpan(new RelativeSizeSpan(1.2f), 0, String.valueOf(userInfo.data.user.fans).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_fans.setText(span2);
            // An empty or null introduction falls back to the placeholder string, and tapping this
            // text opens the editor.
            et_destription.setText(TextUtils.isEmpty(userInfo.data.user.introduce) ? getString(R.string.per_descrip) : userInfo.data.user.introduce);
            // The avatar field holds a server-relative path, which is appended to the API host
            // before loading.
            String path = "http://api.app.example" + userInfo.data.user.avatar;
            ImageLoader.getInstance().displayImage(path, iv_avatar, DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.icon_avatar));
            // The ring is coloured only from level 2 upward, using the first level + 1 spring
            // colours, or all 14 from level 14 on. For example, level 4 passes spring[0..4]. At
            // levels 0 and 1, setColors is not called and the ring keeps its default.
            if (userInfo.data.user.glevel > 1) {
                int[] coo;
                if (userInfo.data.user.glevel >= 14)
                    coo = new int[spring.length];
                else
                    coo = new int[userInfo.data.user.glevel + 1];
                for (int i = 0; i < coo.length; i++) coo[i] = spring[i];
                iv_circle.setColors(coo);
            }
            // A locally saved copy is preferred over the download when the file stored under
            // "local_path" exists and the server path starts with "/uploads". Otherwise the remote
            // URL is used.
            String pic = "http://api.app.example" + userInfo.data.user.background_img;
            if (FileUtil.isFileExit(SharedUtil.getCommon(context, "local_path")) && !TextUtils.isEmpty(userInfo.data.user.background_img) && userInfo.data.user.background_img.startsWith("/uploads"))
                pic = "file://" + SharedUtil.getCommon(context, "local_path");
            LOG.e(false, TAG, pic);
            // Glide runs only when the server has a background. The target subclass only calls
            // super, so it behaves like the plain image view target.
            if (!TextUtils.isEmpty(userInfo.data.user.background_img))
                Glide.with(this).load(pic).into(new GlideDrawableImageViewTarget(iv_background) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                    }
                });
            // "#.#" keeps at most one decimal and drops a trailing zero. For example, 12.0 becomes
            // "12" and 12.34 becomes "12.3".
            DecimalFormat format = new DecimalFormat("#.#");
            tv_name.setText(userInfo.data.user.uname);
            // Gender 1 shows the male icon, 0 shows the female icon, and any other value, meaning
            // not set, shows the neutral icon.
            if (userInfo.data.user.gender == 1)
                iv_sex.setImageResource(R.mipmap.icon_men);
            else if (userInfo.data.user.gender == 0)
                iv_sex.setImageResource(R.mipmap.icon_femen);
            else
                iv_sex.setImageResource(R.mipmap.icon_null);

            // Takes the first 10 characters of the registration time, turning a "YYYY-MM-DD…"
            // value into "YYYY.MM.DD". It requires regtime to be non-null and at least 10
            // characters long.
            tv_join.setText(String.format(getString(R.string.join_time), userInfo.data.user.regtime.substring(0, 10).replace("-", ".")));
            // Carbon is formatted before the format may be replaced below, so it always uses
            // "#.#".
            tv_tan.setText(String.valueOf(format.format(userInfo.data.user.total_carbon)));
            // From 100000 onward, the distance is shown without decimals. For example, 100000
            // divided by 1000 shows "100".
            if (userInfo.data.user.total_distance >= 100000)
                format = new DecimalFormat("#");
            // Large distances shrink all three stat numbers to size 30 so they fit.
            if (userInfo.data.user.total_distance >= 100000) {
                tv_mills.setTextSize(30);
                tv_tan.setTextSize(30);
                tv_rallaro.setTextSize(30);
            } else if (userInfo.data.user.total_distance >= 1000000) {
                tv_mills.setTextSize(20);
                tv_tan.setTextSize(20);
                tv_rallaro.setTextSize(20);
            }
            tv_mills.setText(String.valueOf(format.format(userInfo.data.user.total_distance / 1000)));
            tv_rallaro.setText(String.valueOf(userInfo.data.user.track_day));
            // The string receives the points still missing (gnext − gvalue) and the next level
            // number. For example, gvalue 340, gnext 500 and level 3 gives 160 and 4.
            tv_level.setText(Html.fromHtml(String.format(getString(R.string.next_level), userInfo.data.user.gnext - userInfo.data.user.gvalue, userInfo.data.user.glevel + 1)));
            tv_lv.setText(String.valueOf(userInfo.data.user.glevel));
            // This local int pair hides the colors field. It holds the previous and the current
            // level colour for the progress bar; for example, level 3 gives spring[2] and
            // spring[3]. At level 0, both stay 0.
            int[] colors = new int[2];
            if (userInfo.data.user.glevel > 0) {
                colors[0] = spring[userInfo.data.user.glevel - 1];
                colors[1] = spring[Math.min(userInfo.data.user.glevel, spring.length - 1)];
            }
            progressbar.setColors(colors);
            // The bar's maximum is the points needed for the next level, and its fill is the
            // points held now.
            progressbar.setMaxCount(userInfo.data.user.gnext);
            progressbar.setCurrentCount(userInfo.data.user.gvalue);

            // This is a one-shot hint flag. The background, gender and name hints appear only on
            // the first open after the flag was set, and it is cleared right after so later opens
            // hide them.
            if (SharedUtil.getBooleanCommon(context, "choose_background")) {
                tv_choose_bg.setVisibility(View.VISIBLE);
                rl_sex.setVisibility(View.VISIBLE);
                tv_setname.setVisibility(View.VISIBLE);
            }
            SharedUtil.saveBooleanCommon(context, "choose_background", false);
        }
    }

    /**
     * 让状态栏透明
     */
    private void setTranslucentStatus() {
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices keep their normal status
        // bar.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Opens the avatar picker with request code 101. On M and later, it first requests storage
     * access (code 125) only when neither read nor write is granted; in that case
     * onRequestPermissionsResult reopens the picker.
     */
    public void doClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                insertDummyContactWrapper(REQUEST_CODE_ASK_AVATAR_PERMISSIONS);
            } else {
                startActivityForResult(new Intent(this, ChooseAvatarAct.class), 101);
                MobclickAgent.onEvent(context, "Main_avatar");
                MobclickAgent.onEvent(context, "Main_per_avatar_close");
            }
        } else {
            startActivityForResult(new Intent(this, ChooseAvatarAct.class), 101);
            MobclickAgent.onEvent(context, "Main_avatar");
            MobclickAgent.onEvent(context, "Main_per_avatar_close");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent, for example a cancelled picker, is ignored for every request
        // code.
        if (data != null) {
            // 101 is the avatar picker, 102 the settings screen (no action on return) and 1002 the
            // background picker.
            if (requestCode == 101) {
                // The dialog stays up until the upload callback answers, and on success it stays
                // up only when a reply object arrives.
                dataDialog.show(getSupportFragmentManager(), "");
                // The picked file is shown at once as a preview, before the server has accepted
                // it.
                String path = "file://" + data.getStringExtra("path");
                LOG.e(false, TAG, "avatarPath:" + path);
                ImageLoader.getInstance().displayImage(path, iv_avatar, DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.icon_avatar));
                ArrayList<String> list = new ArrayList<>();
                list.add(data.getStringExtra("path"));

                // The picked file is converted into the string payload posted under the "file"
                // key.
                String file = FileToBase64.fileToStream(new File(data.getStringExtra("path")));
                Map<String, String> params = new IdentityHashMap<>();
                params.put("file", file);
                // On code 0, the avatar is reloaded from the URL the server returns in
                // result.data. Any other code, or a transport failure, shows the retry toast.
                GNetFactory.getInstance().jsonPostFile(context, "https://api.app.example/user/setavatar", params, SendCodeResult.class, new BaseRequest<SendCodeResult>() {
                    @Override
                    public void requestSucceed(SendCodeResult result) throws Exception {
                        if (result != null) {
                            if (result.code == 0) {
                                // Refreshes the cached user in the background. Both listeners are
                                // empty, so nothing on this screen is redrawn from the refresh.
                                SharedDataUtil.getUserInfo(context, new LoadUserInfoListener() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onFail() {

                                    }
                                });
                                ImageLoader.getInstance().displayImage(result.data, iv_avatar, DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.icon_avatar));
                                MyToast.makeText(context, "头像修改成功");
                            } else {
                                MyToast.makeText(context, "头像修改失败，请重试");
                            }
                            dataDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailed() {
                        MyToast.makeText(context, "头像修改失败，请重试");
                        dataDialog.dismiss();
                    }
                });

            } else if (requestCode == 102) {

            } else if (requestCode == 1002) {
                dataDialog.show(getSupportFragmentManager(), "");
                // A shared background clears the current image immediately, before the new one
                // loads.
                if (data.getBooleanExtra("is_share", false))
                    iv_background.setImageResource(0);
                final String path = data.getStringExtra("path");
                // Without a path, there is nothing to show or upload, so the dialog is closed and
                // processing stops.
                if (TextUtils.isEmpty(path)) {
                    LOG.e(false, TAG, "picPath is null");
                    dataDialog.dismiss();
                    return;
                }
                Glide.with(this).load(path.startsWith("http://") ? path : "file://" + path).into(new GlideDrawableImageViewTarget(iv_background) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                    }
                });
                LOG.e(false, TAG, "path:" + path);
                // A remote image is first fetched and converted by getBitMBitmap. A local image is
                // first scaled to the screen size by PicUtils. Both then post the result to the
                // same background endpoint.
                if (path.startsWith("http://")) {
                    FileToBase64.getBitMBitmap(context, path, new FileToBase64.LoadListener() {
                        @Override
                        public void onSuccess(String imgUrl) {
                            // The converted image string is logged before being posted under the
                            // "file" key.
                            LOG.e(false, TAG, "base64: " + imgUrl);
                            Map<String, String> params = new IdentityHashMap<>();
                            params.put("file", imgUrl);
                            GNetFactory.getInstance().jsonPostFile(context, "https://api.app.example/user/setbackimg", params, SendCodeResult.class, new BaseRequest<SendCodeResult>() {
                                @Override
                                public void requestSucceed(SendCodeResult result) throws Exception {
                                    if (result != null) {
                                        // On code 0, the cached user is refreshed with empty
                                        // listeners. The new background is already on screen from
                                        // the Glide load above.
                                        if (result.code == 0) {
                                            MyToast.makeText(context, "背景修改成功");
                                            SharedDataUtil.getUserInfo(context, new LoadUserInfoListener() {
                                                @Override
                                                public void onSuccess() {
                                                }

                                                @Override
                                                public void onFail() {

                                                }
                                            });
                                        } else {
                                            MyToast.makeText(context, "背景修改失败，请重试");
                                        }
                                        // The dismiss is wrapped so that any exception it throws
                                        // is printed instead of escaping the network callback.
                                        try {
                                            if (dataDialog != null)
                                                dataDialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void requestFailed() {
                                    MyToast.makeText(context, "背景修改失败，请重试");
                                    try {
                                        if (dataDialog != null)
                                            dataDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFail() {
                            MyToast.makeText(context, "背景修改失败，请重试");
                            try {
                                if (dataDialog != null)
                                    dataDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // The screen's pixel width and height bound the scaled copy written under
                    // DataManagerUtil.ScreenPath.
                    DisplayMetrics met = ReadPhoneInfo.getScreenInfo(context);
                    PicUtils.zoomBitmap(context, data.getStringExtra("path"), DataManagerUtil.ScreenPath, met.widthPixels, met.heightPixels, new FileToBase64.LoadListener() {
                        @Override
                        public void onSuccess(String imgUrl) {
                            LOG.e(false, TAG, "base64: " + imgUrl);
                            // A null result from the scaling step skips the upload.
                            if (imgUrl != null) {
                                Map<String, String> params = new IdentityHashMap<>();
                                params.put("file", imgUrl);
                                UpLoadBean bean = new UpLoadBean();
                                bean.file = imgUrl;
                                GNetFactory.getInstance().jsonPostFile(context, "https://api.app.example/user/setbackimg", params, SendCodeResult.class, new BaseRequest<SendCodeResult>() {
                                    @Override
                                    public void requestSucceed(SendCodeResult result) throws Exception {
                                        if (result != null) {
                                            // This uses the same success handling as the remote
                                            // branch: a toast and a cached-user refresh, with the
                                            // view already updated.
                                            if (result.code == 0) {
                                                MyToast.makeText(context, "背景修改成功");
                                                SharedDataUtil.getUserInfo(context, new LoadUserInfoListener() {
                                                    @Override
                                                    public void onSuccess() {

                                                    }

                                                    @Override
                                                    public void onFail() {

                                                    }
                                                });
                                            } else {
                                                MyToast.makeText(context, "背景修改失败，请重试");
                                            }
                                            try {
                                                if (dataDialog != null)
                                                    dataDialog.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void requestFailed() {
                                        MyToast.makeText(context, "背景修改失败，请重试");
                                        try {
                                            if (dataDialog != null)
                                                dataDialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFail() {
                            MyToast.makeText(context, "背景修改失败，请重试");
                            try {
                                if (dataDialog != null)
                                    dataDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * These views are assigned in onCreate. tv_choose_bg, tv_setsex and tv_setname are assigned
     * only when a user was loaded.
     */
    private ImageView iv_background;
    private ImageView iv_sex;
    private RelativeLayout rl_sex;
    private View bg_click;
    private TextView tv_choose_bg;
    private TextView tv_setsex;
    private TextView tv_setname;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The nickname can be changed only from level 2. Lower levels get a notice toast
            // instead of the dialog.
            case R.id.tv_name:
                //判断是否可以修改昵称
                if (userInfo.data.user.glevel >= 2) {
                    // The dialog is opened in name mode (true) with the current name prefilled,
                    // and its gender callback is left empty here.
                    ChooseNameDialog dia = new ChooseNameDialog(context, userInfo.data.user.uname, true, new ChooseNameDialog.onChooseListener() {
                        @Override
                        public void chooseName(final String name) {
                            Map<String, String> params = new IdentityHashMap<>();
                            params.put("uname", name);
                            GNetFactory.getInstance().jsonPostFile(context, "https://api.app.example/user/setuname", params, BaseResult.class, new BaseRequest<BaseResult>() {
                                @Override
                                public void requestSucceed(BaseResult result) throws Exception {
                                    if (result != null && result.code == 0) {
                                        MyToast.makeText(context, "修改成功");
                                        // Only the visible name changes on success. The cached
                                        // user is not refreshed, and a failed request shows
                                        // nothing.
                                        tv_name.setText(name);
                                        MobclickAgent.onEvent(context, "Main_per_name_update");
                                    }
                                }

                                @Override
                                public void requestFailed() {

                                }
                            });
                        }

                        @Override
                        public void chooseSex(int sex) {
                        }
                    });
                    dia.show(getSupportFragmentManager(), "");
                } else {
                    MyToast.makeText(context, getString(R.string.first_name_notice));
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.et_destription:
                MobclickAgent.onEvent(context, "Main_per_signature");
                // The editor is prefilled with the stored introduction. On a code 0 reply, the new
                // text replaces the visible description; the boolean passed back is not read.
                InputDescriptionDialog descriptionDialog = new InputDescriptionDialog(userInfo.data.user.introduce, true, new InputDescriptionDialog.InputDescriptionListener() {
                    @Override
                    public void inputDescription(final String content, boolean flag) {
                        Map<String, String> params = new IdentityHashMap<>();
                        params.put("introduce", content);
                        GNetFactory.getInstance().jsonPostFile(context, "https://api.app.example/user/setintroduce", params, BaseResult.class, new BaseRequest<BaseResult>() {
                            @Override
                            public void requestSucceed(BaseResult result) throws Exception {
                                if (result != null && result.code == 0) {
                                    MyToast.makeText(context, "设置成功");
                                    et_destription.setText(content);
                                    MobclickAgent.onEvent(context, "Main_per_signature_input_save");
                                }
                            }

                            @Override
                            public void requestFailed() {

                            }
                        });
                    }
                });
                descriptionDialog.show(getSupportFragmentManager(), "");
                break;
            case R.id.iv_setting:
                Intent intent = new Intent(context, SettingAct.class);
                // Settings is started for a result with code 102, which onActivityResult accepts
                // without any action.
                startActivityForResult(intent, 102);
                MobclickAgent.onEvent(context, "Setting_home");
                break;
            case R.id.tv_fans:
                MyFansAct.lanuchAct(this, getString(R.string.per_my_fans));
                MobclickAgent.onEvent(context, "Main_per_fans");
                break;
            // This uses the same storage gating as doClick, but with permission code 124 and the
            // background picker (code 1002).
            case R.id.bg_click:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        insertDummyContactWrapper(REQUEST_CODE_ASK_BACKGROUND_PERMISSIONS);
                    } else {
                        startActivityForResult(new Intent(this, ChooseBackGroundAct.class), 1002);
                        MobclickAgent.onEvent(context, "Main_choose_bg");
                    }
                } else {
                    startActivityForResult(new Intent(this, ChooseBackGroundAct.class), 1002);
                    MobclickAgent.onEvent(context, "Main_choose_bg");
                }
                break;
            case R.id.iv_sex:
                // Gender can be set only from level 1 and only while it is still unset. A stored 0
                // or 1 shows a notice and returns without opening the dialog.
                if (userInfo.data.user.glevel < 1) {
                    MyToast.makeText(context, getString(R.string.first_sex_notice));
                    break;
                }
                if (userInfo.data.user.gender == 0 || userInfo.data.user.gender == 1) {
                    MyToast.makeText(context, getString(R.string.set_sexnotice));
                    return;
                }
                // Passing false opens the dialog in gender mode, and its name callback is left
                // empty here.
                ChooseNameDialog dialog = new ChooseNameDialog(context, false, new ChooseNameDialog.onChooseListener() {
                    @Override
                    public void chooseName(String name) {
                    }

                    @Override
                    public void chooseSex(final int sex) {
                        Map<String, String> params = new IdentityHashMap<>();
                        // The chosen value is sent as its decimal string, for example "1".
                        params.put("gender", String.valueOf(sex));
                        GNetFactory.getInstance().jsonPostFile(context, "https://api.app.example/user/setgender", params, BaseResult.class, new BaseRequest<BaseResult>() {
                            @Override
                            public void requestSucceed(BaseResult result) throws Exception {
                                if (result != null && result.code == 0) {
                                    MyToast.makeText(context, "修改成功");
                                    // On success, the icon follows the same mapping as onCreate: 1
                                    // male, 0 female, anything else neutral.
                                    if (sex == 1) {
                                        iv_sex.setImageResource(R.mipmap.icon_men);
                                        MobclickAgent.onEvent(context, "Main_per_sex_men_ok");
                                    } else if (sex == 0) {
                                        iv_sex.setImageResource(R.mipmap.icon_femen);
                                        MobclickAgent.onEvent(context, "Main_per_sex_fmen_ok");
                                    } else {
                                        iv_sex.setImageResource(R.mipmap.icon_null);
                                    }
                                }
                            }

                            @Override
                            public void requestFailed() {

                            }
                        });
                    }
                });
                dialog.show(getSupportFragmentManager(), "");
                break;
            case R.id.ll_progress:
                // The level area opens the level overview screen.
                startActivity(new Intent(context, GClassMainAct.class));
                MobclickAgent.onEvent(context, "GClassMain_home");
                MobclickAgent.onEvent(context, "GClassMain_home_back");
                break;
            case R.id.tv_medal:
                startActivity(new Intent(context, MyMedalAct.class));
                MobclickAgent.onEvent(context, "Main_medal");
                break;
            case R.id.tv_about:
                MyAboutAct.lanuchAct(this, getString(R.string.per_my_about));
                MobclickAgent.onEvent(context, "Main_per_about");
                break;
            case R.id.tv_my_mark:
                startActivity(new Intent(context, MyFootPrintAct.class));
                break;
            case R.id.tv_my_photo:
                startActivity(new Intent(context, MyPhotoAlbumAct.class));
                MobclickAgent.onEvent(context, "Main_per_myalbum");
                MobclickAgent.onEvent(context, "Main_per_myalbum_back");
                break;
            case R.id.tv_my_collect:
                startActivity(new Intent(context, MyTrackLineAct.class));
                MobclickAgent.onEvent(context, "Main_per_mycollect");
                break;
        }
    }

    @Override
    protected void onResume() {
        // This only delegates to super; the screen is not refreshed when the user returns to it.
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // This only delegates to super, and no extra state is saved.
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /*Android 6.0 权限适配解决方案 */
    private final int REQUEST_CODE_ASK_BACKGROUND_PERMISSIONS = 124;
    /**
     * 124 identifies the background flow and 125 the avatar flow. onRequestPermissionsResult
     * treats any code other than 125 as background.
     */
    private final int REQUEST_CODE_ASK_AVATAR_PERMISSIONS = 125;

    /*
    * 申请权限
    * */
    private void insertDummyContactWrapper(int permissionCode) {
        // Each permission not yet granted is added to permissionsList, and all of them are
        // requested together under the given code. When both are granted, nothing happens.
        List<String> permissionsNeeded = new ArrayList<String>();

        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
            permissionsNeeded.add("Read File");
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Write File");
        if (permissionsList.size() > 0) {
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                    permissionCode);
            return;
        }
    }

    /*
     * 添加权限
     * */
    private boolean addPermission(List<String> permissionsList, String permission) {
        // An ungranted permission is always added to the list. The method returns false only when
        // it is ungranted and the system advises no rationale, and true otherwise.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_ASK_AVATAR_PERMISSIONS:
                // Both entries must be granted. Index 0 is read and index 1 is write, the order in
                // which they were added when both were missing.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(this, ChooseAvatarAct.class), 101);
                    MobclickAgent.onEvent(context, "Main_avatar");
                }
                break;
            default:
                // Any code other than 125, which includes 124, is handled as the background flow
                // and reopens its picker.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(this, ChooseBackGroundAct.class), 1002);
                    MobclickAgent.onEvent(context, "Main_choose_bg");
                }
                break;
        }
    }
}
