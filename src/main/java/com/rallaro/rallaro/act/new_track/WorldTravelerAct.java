/*
 * Shows a two-page ViewPager of traveler screens, with a TravelerFragment on page 0 and a
 * TravelerRankFrg on page 1, under a title bar whose divider line is hidden. The tv_choice and
 * tv_all tabs jump the pager to page 0 and page 1. Every page change restyles the tabs through
 * setStyle, so the tabs follow the pager whether the user taps a tab or swipes. Opening the screen
 * and leaving it through doClick each log an analytics event.
 */
package com.rallaro.rallaro.act.new_track;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.adapter.LoginAdapter;
import com.rallaro.rallaro.databinding.ActWorldTravelerBinding;
import com.rallaro.rallaro.frg.TravelerFragment;
import com.rallaro.rallaro.frg.TravelerRankFrg;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.util.ArrayList;

public class WorldTravelerAct extends BaseActivity implements View.OnClickListener {

    private ActWorldTravelerBinding binding;
    private TextView tv_title;
    private LoginAdapter adapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the page last styled. It starts at 0, the pager's first page, so setStyle first
     * runs only when the user moves off page 0, and the starting look of the tabs comes from the
     * layout.
     */
    private int curPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.act_world_traveler);
        StatuesBarUtil.setStatuesBar(this);
        tv_title = (TextView) binding.getRoot().findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.trackers));
        binding.getRoot().findViewById(R.id.title_bt_line).setVisibility(View.GONE);
        binding.tvAll.setOnClickListener(this);
        binding.tvChoice.setOnClickListener(this);
        adapter = new LoginAdapter(getSupportFragmentManager());
        binding.viewPager.setAdapter(adapter);

        TravelerFragment fragment = new TravelerFragment(context, false);
        fragments.add(fragment);
        TravelerRankFrg total = new TravelerRankFrg();
        fragments.add(total);

        // The list is filled before it is handed to the adapter, and its order fixes the page
        // indexes that onClick and setStyle rely on.
        adapter.setList(fragments);

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reselecting the stored index does no restyling.
                if (curPos == position) return;
                curPos = position;
                setStyle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        MobclickAgent.onEvent(context, "WorldTraveler_home");
    }

    /**
     * Swaps emphasis between the two tabs. The active tab gets the dark colour at size 15 and a
     * dark underline, and the other gets grey at size 13 and a white underline. Page 0 highlights
     * tvChoice with lineMail, and page 1 highlights tvAll with linePhone. Any other index leaves
     * the views as they are.
     */
    private void setStyle(int position) {
        switch (position) {
            case 0:
                binding.tvChoice.setTextColor(getResources().getColor(R.color.color_333333));
                binding.tvChoice.setTextSize(15);
                binding.tvAll.setTextColor(getResources().getColor(R.color.color_999999));
                binding.tvAll.setTextSize(13);
                binding.lineMail.setBackgroundColor(getResources().getColor(R.color.color_333333));
                binding.linePhone.setBackgroundColor(getResources().getColor(R.color.white_100));
                break;
            case 1:
                binding.tvAll.setTextColor(getResources().getColor(R.color.color_333333));
                binding.tvAll.setTextSize(15);
                binding.tvChoice.setTextColor(getResources().getColor(R.color.color_999999));
                binding.tvChoice.setTextSize(13);
                binding.linePhone.setBackgroundColor(getResources().getColor(R.color.color_333333));
                binding.lineMail.setBackgroundColor(getResources().getColor(R.color.white_100));
                break;

        }

    }

    /**
     * Closes the screen and logs the back event. finish only schedules the close, so the event
     * call after it still runs.
     */
    public void doClick(View view) {
        finish();
        MobclickAgent.onEvent(context, "WorldTraveler_home_back");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choice:
                binding.viewPager.setCurrentItem(0);
                break;
            case R.id.tv_all:
                binding.viewPager.setCurrentItem(1);
                break;
        }
    }
}
