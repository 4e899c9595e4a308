/*
 * Builds a shareable card of the user's visited places. onCreate fills the mode strip, the user
 * name and the date, then getRequest fetches the figures; showData writes them into the card, and
 * addPoints drops a dot per place once the map frame has a size. Picking a mode only swaps the
 * card background through setItemClickListener. Sharing runs in a fixed order: onClick hides the
 * bottom bar and captures the screen, the dialog calls onClickCallBack, share sends the saved
 * screenshot, and shareListener shows the bar again and closes the dialog.
 */
package com.rallaro.rallaro.act.new_track;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.adapter.GlobalModeAdapter;
import com.rallaro.rallaro.databinding.ActShareGlobalModeBinding;
import com.rallaro.rallaro.inter.OnItemClickListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.PhotoData;
import com.valraren.rallaro.netlibrary.okhttp.bean.UserInfo;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.ContinentBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.MapPointBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.FileUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.LocationTransferUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.ScreenShotUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;
import com.valraren.rallaro.sharelibrary.ShareOpenDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Share card of the user's own world, opened from PersionalMainAct with its page in "position"
 * (0: countries, 1: cities). The card (rlMain) shows the world picture with a dot for each place
 * visited and the user's figures; the strip below offers card backgrounds ("modes"). Share takes
 * a screenshot of the card without the bottom bar and hands it to the chosen platform.
 */
public class ShareGlobalModeAct extends BaseActivity implements View.OnClickListener, OnItemClickListener,
        ShareOpenDialog.clickCallBack {

    /**
     * Card backgrounds offered as modes, in strip order.
     */
    private static final int[] MODES = {R.mipmap.bg_share_track, R.mipmap.bg_share_data, R.drawable.bg_trip_mode};

    private ActShareGlobalModeBinding binding;
    private GlobalModeAdapter adapter;
    /**
     * Created anew on each share press; dismissDialog closes the latest one and does nothing while
     * this is still null.
     */
    private ShareOpenDialog dialog;
    /**
     * Page the screen was opened from: 0 asks the server for countries, any other value for
     * cities.
     */
    private int position;
    /**
     * Null until a request succeeds with code 0; showData and its layout callback read it only
     * after that.
     */
    private ContinentBean.GData data;
    /**
     * The pattern "#" prints no fraction digits, so 23.7 shows as 24 and 1520.4 as 1520.
     */
    private DecimalFormat format = new DecimalFormat("#");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(this);
        binding = DataBindingUtil.setContentView(this, R.layout.act_share_global_mode);
        position = getIntent().getIntExtra("position", 0);
        binding.ivBack.setOnClickListener(this);
        binding.ivShare.setOnClickListener(this);

        // One unselected entry per MODES background, in the same order as MODES.
        List<PhotoData> modes = new ArrayList<>();
        for (int res : MODES) {
            modes.add(new PhotoData(res, false));
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.recyclerView.setLayoutManager(manager);
        adapter = new GlobalModeAdapter(context, this);
        binding.recyclerView.setAdapter(adapter);
        adapter.setList(modes);
        // Selects the first mode so the card has a background before any tap; it must come after
        // setList because it reads the adapter's list.
        setItemClickListener(0);

        // Each level is checked because any of them may be missing; without a user the name view
        // keeps its layout text.
        UserInfo user = GApp.getUser(context);
        if (user != null && user.data != null && user.data.user != null) {
            binding.tvM1.setText(user.data.user.uname);
        }
        // The card carries today's date as yyyy-MM-dd, not a date from the server.
        binding.tvM10.setText(String.format(getString(R.string.global_mode_from),
                DateUtil.getFormatDate("yyyy-MM-dd", System.currentTimeMillis())));
        getRequest();
    }

    /**
     * The user's world (code 0) or cities (code 1), as ContinentFragment shows them.
     */
    private void getRequest() {
        Map<String, String> params = new IdentityHashMap<>();
        // Only position 0 sends "0"; 1 or any other value sends "1".
        params.put("code", position == 0 ? "0" : "1");
        GNetFactory.getInstance().jsonPostFile(context, "http://a.travelapp.example/v3/user/my-world", params, ContinentBean.class,
                new BaseRequest<ContinentBean>() {
                    @Override
                    public void requestSucceed(ContinentBean result) throws Exception {
                        // A null result, a non-zero code or a missing data block leaves the card
                        // with its default texts and no dots; a failed request is silent as well.
                        if (result != null && result.code == 0 && result.data != null) {
                            data = result.data;
                            showData();
                        }
                    }

                    @Override
                    public void requestFailed() {
                    }
                });
    }

    private void showData() {
        binding.tvM2.setText(String.format(getString(R.string.global_mode_countries), data.country_count, data.total_country));
        // Completion is a fraction: 0.237 becomes 23.7 and prints as 24; the absolute value keeps
        // a negative figure from showing a minus sign.
        binding.tvM3.setText(String.format(getString(R.string.global_mode_rate), format.format(Math.abs(data.completion * 100))));
        binding.tvM5.setText(String.format(getString(R.string.global_mode_distance), format.format(data.total_distance)));
        // The city count is the size of the returned place list, or 0 when that list is null.
        binding.tvM6.setText(String.format(getString(R.string.global_mode_cities), data.city == null ? 0 : data.city.size()));
        binding.tvM7.setText(String.format(getString(R.string.global_mode_circle), data.circle));
        if (!TextUtils.isEmpty(data.img_url)) {
            // Without an image URL the map view keeps the picture from the layout; a failed load
            // shows R.drawable.map instead.
            Glide.with(this).load(data.img_url).error(R.drawable.map).into(binding.ivMap);
        }
        // Dot positions are scaled to the frame's width and height, so dots are placed only once
        // the frame has been laid out; a width of 0 means it has not been laid out yet.
        if (binding.flMap.getWidth() > 0) {
            addPoints(data.city);
        } else {
            binding.flMap.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener is removed first so the dots are added once, not again on every
                    // later layout pass.
                    binding.flMap.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    addPoints(data.city);
                }
            });
        }
    }

    /**
     * One dot per place, placed on the map picture by its projected position.
     */
    private void addPoints(List<MapPointBean> city) {
        if (city == null || city.isEmpty()) {
            return;
        }
        // setupMap turns the places into pixel positions inside a frame of this width and height.
        List<Point> points = LocationTransferUtil.setupMap(city, binding.flMap.getWidth(), binding.flMap.getHeight());
        for (Point point : points) {
            ImageView dot = new ImageView(context);
            dot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dot.setImageResource(R.mipmap.icon_new_dot);
            // setX and setY put the dot's top-left corner, not its centre, at the projected point.
            dot.setX(point.x);
            dot.setY(point.y);
            binding.flMap.addView(dot);
        }
    }

    @Override
    public void setItemClickListener(int index) {
        // Marks the tapped mode in the strip and paints the card with its background; index must
        // lie within the mode list, or get throws.
        adapter.setSelect(index);
        binding.rlMain.setBackgroundResource(adapter.getList().get(index).photoID);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                // The bottom bar is hidden first so that only the card is captured.
                binding.llBottom.setVisibility(View.GONE);
                // share() later loads the screenshot from a fixed file under the external
                // directory, so the capture comes before the dialog offers any platform.
                ScreenShotUtil.getCurrentImage(this);
                dialog = new ShareOpenDialog(this, ReadPhoneInfo.isZh(context), this);
                // Not cancelable, so back or an outside tap cannot close the dialog while the
                // bottom bar is hidden.
                dialog.setCancelable(false);
                dialog.show(getSupportFragmentManager(), "");
                break;
        }
    }

    /**
     * Slots 1, 4 and 5 are QQ, WeChat moments and Weibo in Chinese, Twitter, Facebook and
     * Instagram otherwise; slot 3 is WeChat.
     */
    @Override
    public void onClickCallBack(int type) {
        boolean zh = ReadPhoneInfo.isZh(context);
        switch (type) {
            case 1:
                share(zh ? SHARE_MEDIA.QQ : SHARE_MEDIA.TWITTER);
                break;
            case 3:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case 4:
                share(zh ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.FACEBOOK);
                break;
            case 5:
                share(zh ? SHARE_MEDIA.SINA : SHARE_MEDIA.INSTAGRAM);
                break;
            // Any other slot, such as 2, shares nothing and only brings the bottom bar back.
            default:
                binding.llBottom.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void share(SHARE_MEDIA media) {
        // The image is the file captured in onClick; this path has to match where that capture is
        // stored.
        UMImage image = new UMImage(context, new File(FileUtil.getExternalDir(context) + "/rallaro/ScreenImage/screen_shot.png"));
        ShareAction shareAction = new ShareAction(this);
        shareAction.withTitle("RallaRo");
        shareAction.withMedia(image);
        // Only Sina also gets a text and a link.
        if (media.equals(SHARE_MEDIA.SINA)) {
            shareAction.withText("RallaRo");
            shareAction.withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.rallaro.rallaro");
        }
        // Every outcome of the platform call comes back to shareListener.
        shareAction.setPlatform(media).setCallback(shareListener).share();
    }

    /**
     * All three outcomes take the same three steps: show the bottom bar again, toast the platform
     * name with the result text, and close the share dialog.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            binding.llBottom.setVisibility(View.VISIBLE);
            Toast.makeText(context, platform + " " + getString(R.string.share_success), Toast.LENGTH_SHORT).show();
            dismissDialog();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            binding.llBottom.setVisibility(View.VISIBLE);
            Toast.makeText(context, platform + " " + getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
            dismissDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            binding.llBottom.setVisibility(View.VISIBLE);
            Toast.makeText(context, platform + " " + getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();
            dismissDialog();
        }
    };

    private void dismissDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (IllegalStateException e) {
            // The activity state was already saved; the dialog goes with the activity.
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result back to the share SDK, so a share that returns through another app's
        // activity can finish and reach shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
