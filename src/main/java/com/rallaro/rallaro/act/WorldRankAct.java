/*
 * Hosts ranking pages in a ViewPager under two tabs: page 0 is WorldRankFrg(0), and page 1,
 * WorldRankFrg(1), exists only when lofin_name is saved. Tab taps and swipes both move the pager,
 * and setStyle highlights the active tab by text size, color and indicator background. The
 * starting page comes from the position extra that luanch sets. Logged-in users also get their
 * background image loaded into ivBg.
 */
package com.rallaro.rallaro.act;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.adapter.LoginAdapter;
import com.rallaro.rallaro.databinding.ActWorldRankBinding;
import com.rallaro.rallaro.frg.WorldRankFrg;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.utils.FileUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;

import java.util.ArrayList;

public class WorldRankAct extends BaseActivity implements View.OnClickListener {

    private ActWorldRankBinding binding;
    /**
     * Page order matches the tab indices: 0 is world, 1 is friend.
     */
    private ArrayList<Fragment> list = new ArrayList<>();
    private LoginAdapter adapter;
    /**
     * Page last styled; starts from the intent extra.
     */
    private int currentPosition;

    /**
     * Opens this screen on the given page; pass 1 only for a logged-in user, since only then does
     * page 1 exist.
     */
    public static void luanch(Context context, int position) {
        Intent intent = new Intent(context, WorldRankAct.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.act_world_rank);
        // Defaults to page 0 when the extra is missing.
        currentPosition = getIntent().getIntExtra("position", 0);
        WorldRankFrg world = new WorldRankFrg(0);
        list.add(world);
        if (!TextUtils.isEmpty(SharedUtil.getCommon(context, "lofin_name"))) {
            WorldRankFrg friend = new WorldRankFrg(1);
            list.add(friend);
        }
        adapter = new LoginAdapter(getSupportFragmentManager(), list);
        binding.tabUser.setOnClickListener(this);
        binding.tabWorld.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.setCurrentItem(currentPosition);
        // Called directly because the page listener is registered only afterwards and would not
        // style the first page.
        setStyle(currentPosition);
        binding.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The currentPosition guard skips restyling when the page did not change, and keeps currentPosition in
                // step with swipes as well as taps.
                if (currentPosition != position) {
                    currentPosition = position;
                    setStyle(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (!TextUtils.isEmpty(SharedUtil.getCommon(context, "lofin_name"))) {
            // Local file at local_path when it exists and background_img starts with /uploads,
            // otherwise the server host plus background_img; unlike the tracking screen, no
            // loading_bg override.
            String pic = "http://api.trailapp.example" + GApp.getUser(context).data.user.background_img;
            if (FileUtil.isFileExit(SharedUtil.getCommon(context, "local_path")) &&
                    !TextUtils.isEmpty(GApp.getUser(context).data.user.background_img) && GApp.getUser(context).data.user.background_img.startsWith("/uploads")) {

                pic = "file://" + SharedUtil.getCommon(context, "local_path");

            }
            Glide.with(this).load(pic).into(new GlideDrawableImageViewTarget(binding.ivBg) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                    super.onResourceReady(resource, animation);
                }


            });
        }
    }

    /**
     * Position 0 highlights the world tab and any other value the user tab: active label white at
     * size 15, inactive white_50 at size 13, and the active tab's indicator turns white while the
     * other becomes white_100.
     */
    private void setStyle(int position) {
        if (position == 0) {
            binding.tabWorld.setTextColor(getResources().getColor(R.color.white));
            binding.tabWorld.setTextSize(15);
            binding.tabUser.setTextColor(getResources().getColor(R.color.white_50));
            binding.tabUser.setTextSize(13);
            binding.tabGlobal.setBackgroundColor(getResources().getColor(R.color.white));
            binding.tabFriend.setBackgroundColor(getResources().getColor(R.color.white_100));
        } else {
            binding.tabUser.setTextColor(getResources().getColor(R.color.white));
            binding.tabUser.setTextSize(15);
            binding.tabWorld.setTextColor(getResources().getColor(R.color.white_50));
            binding.tabWorld.setTextSize(13);
            binding.tabFriend.setBackgroundColor(getResources().getColor(R.color.white));
            binding.tabGlobal.setBackgroundColor(getResources().getColor(R.color.white_100));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tab_world:

                // Only moves the pager; styling follows from onPageSelected.
                binding.viewPager.setCurrentItem(0);

                break;

            // Without a login there is no page 1, so the tap opens LoginAct instead.
            case R.id.tab_user:
                if (!TextUtils.isEmpty(SharedUtil.getCommon(context, "lofin_name"))) {

                    binding.viewPager.setCurrentItem(1);
                } else {
                    Intent intent = new Intent(context, LoginAct.class);
                    startActivity(intent);
                    MobclickAgent.onEvent(context, "Login_home");
                }
                break;
        }
    }

}
