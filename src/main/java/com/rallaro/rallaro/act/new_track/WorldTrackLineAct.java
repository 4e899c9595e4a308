/*
 * Shows four lists of track lines in a ViewPager with a row of tabs above it. Tapping a tab moves
 * the pager and logs an analytics event. Every page change, whether from a tap or a swipe,
 * restyles the tabs through setStyle. The pages are MyTrackLineFrg instances built with different
 * integer arguments, and tab index i matches page i in the click switch and in both style arrays.
 * selectPos holds the index last styled, so selecting the same index again does nothing.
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
import com.rallaro.rallaro.databinding.ActWorldTrackLineBinding;
import com.rallaro.rallaro.frg.MyTrackLineFrg;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.util.ArrayList;

/**
 * Track lines of the world, in four tabs: featured (choice-trip), nearby (nearby-trip), the lines
 * of the people I follow (follow-trip) and the newest (now-trip), each a MyTrackLineFrg list with
 * its own pull to refresh.
 */
public class WorldTrackLineAct extends BaseActivity implements View.OnClickListener {

    private ActWorldTrackLineBinding binding;
    private LoginAdapter adapter;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * Starts at -1 so the first setStyle(0) call in onCreate is never cut short by the early
     * return.
     */
    private int selectPos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(this);
        binding = DataBindingUtil.setContentView(this, R.layout.act_world_track_line);
        // Hides the bottom line of the shared title layout; the null check lets the layout leave
        // that view out.
        View titleLine = binding.getRoot().findViewById(R.id.title_bt_line);
        if (titleLine != null) {
            titleLine.setVisibility(View.GONE);
        }
        TextView tvTitle = (TextView) binding.getRoot().findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.world_line_title));
        binding.tvChoice.setOnClickListener(this);
        binding.tvNear.setOnClickListener(this);
        binding.tvAll.setOnClickListener(this);
        binding.tvNew.setOnClickListener(this);

        // The page order follows the tabs: choice, nearby, followed, newest.
        fragmentList.add(new MyTrackLineFrg(4));
        fragmentList.add(new MyTrackLineFrg(6));
        fragmentList.add(new MyTrackLineFrg(5));
        fragmentList.add(new MyTrackLineFrg(7));
        adapter = new LoginAdapter(getSupportFragmentManager(), fragmentList);
        binding.viewPager.setAdapter(adapter);
        // The offscreen limit equals the page count, so all four pages stay alive and switching
        // tabs never destroys and rebuilds a page's view.
        binding.viewPager.setOffscreenPageLimit(fragmentList.size());
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Fires for swipes and for setCurrentItem from a tab tap alike, so tab styling is
                // done here and in the first call from onCreate.
                setStyle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // ViewPager does not report its starting page 0 as selected, so the first tab is styled by
        // hand.
        setStyle(0);
    }

    /**
     * The selected tab is drawn larger and dark with a dark underline, the others grey.
     */
    private void setStyle(int position) {
        // Returns early when the same position arrives twice, for example when the tab already
        // shown is tapped again.
        if (position == selectPos) {
            return;
        }
        selectPos = position;
        // Both arrays list their views in page order, and lines[i] is the underline of tabs[i].
        // Unselected underlines take white_100.
        TextView[] tabs = {binding.tvChoice, binding.tvNear, binding.tvAll, binding.tvNew};
        View[] lines = {binding.lineMail, binding.lineNear, binding.linePhone, binding.lineNew};
        for (int i = 0; i < tabs.length; i++) {
            boolean selected = i == position;
            tabs[i].setTextColor(getResources().getColor(selected ? R.color.color_333333 : R.color.color_999999));
            tabs[i].setTextSize(selected ? 15.0f : 13.0f);
            lines[i].setBackgroundColor(getResources().getColor(selected ? R.color.color_333333 : R.color.white_100));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choice:
                // onPageSelected, and with it the restyling, follows only when the page actually
                // changes. The analytics event is logged even when the page was already shown.
                binding.viewPager.setCurrentItem(0);
                MobclickAgent.onEvent(context, "World_line_choice");
                break;
            case R.id.tv_near:
                binding.viewPager.setCurrentItem(1);
                MobclickAgent.onEvent(context, "World_line_near");
                break;
            case R.id.tv_all:
                binding.viewPager.setCurrentItem(2);
                MobclickAgent.onEvent(context, "World_line_follow");
                break;
            case R.id.tv_new:
                binding.viewPager.setCurrentItem(3);
                MobclickAgent.onEvent(context, "World_line_new");
                break;
        }
    }

    /**
     * Closes the screen whatever view is passed.
     */
    public void doClick(View view) {
        finish();
    }
}
