/*
 * Builds a ranking screen with a horizontal strip of titles above a ViewPager that holds fifteen
 * TraverRankFrg pages, indexed 0 to 14. The titles come from the title_rank string array and are
 * wrapped in MonthBean items, and the first item starts selected. The strip and the pager are kept
 * in step both ways: swiping a page marks its title and scrolls the strip to it, and tapping a
 * title moves the pager. titlePos is shared by both paths. Each page selection also logs an
 * analytics event.
 */
package com.rallaro.rallaro.frg;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.adapter.LoginAdapter;
import com.rallaro.rallaro.adapter.RankTitleAdapter;
import com.rallaro.rallaro.databinding.FrgTravelerRankBinding;
import com.rallaro.rallaro.inter.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.MonthBean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class TravelerRankFrg extends Fragment implements OnItemClickListener {

    private FrgTravelerRankBinding binding;
    private String[] title;
    /**
     * One MonthBean per title, in the same order as the title_rank array; the strip's adapter
     * renders this list.
     */
    private List<MonthBean> list = new ArrayList<>();
    private RankTitleAdapter titleAdapter;
    private LoginAdapter adapter;
    /**
     * The pager's pages. Page i receives i as its titlePos, so the page index doubles as the
     * ranking type that the page sends.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the page on show, written by both the swipe path and the tap path. It starts at 0,
     * matching the first title being marked selected.
     */
    private int titlePos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.frg_traveler_rank, container, false);
        title = getResources().getStringArray(R.array.title_rank);
        LinearLayoutManager life = new LinearLayoutManager(getContext());
        life.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.recyclerView.setLayoutManager(life);
        // The fields outlive the view, so onCreateView can run again on the same instance; without
        // clearing, the titles would be appended a second time.
        list.clear();
        for (int i = 0; i < title.length; i++) {
            MonthBean tmp = new MonthBean();
            tmp.number = title[i];
            // Only index 0 starts selected, because the pager also opens on page 0.
            if (i == 0) {
                tmp.isSelect = true;
            }
            list.add(tmp);
        }
        titleAdapter = new RankTitleAdapter(getContext(), list, this);
        binding.recyclerView.setAdapter(titleAdapter);

        adapter = new LoginAdapter(getChildFragmentManager());
        // The pager keeps two pages on each side of the current one alive, so neighbouring ranking
        // lists are not torn down on every swipe.
        binding.viewPager.setOffscreenPageLimit(2);
        binding.viewPager.setAdapter(adapter);
        // 这边循环添加进集合
        fragments.clear();
        // Creates fifteen pages (0 to 14 inclusive), whatever the length of the title array, so
        // the array and this count have to be changed together.
        for (int i = 0; i <= 14; i++) {
            fragments.add(new TraverRankFrg(i));
        }
        adapter.setList(fragments);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Recording the position here means a later tap on the same title is ignored by
                // setItemClickListener.
                titlePos = position;
                titleAdapter.setSelect(position);
                binding.recyclerView.smoothScrollToPosition(position);
                // Each index from 0 to 14 has its own event name; any other position logs nothing.
                if (position == 0) {
                    MobclickAgent.onEvent(getContext(), "Export_rank_all");
                } else if (position == 1) {
                    MobclickAgent.onEvent(getContext(), "Export_rank_walk");
                } else if (position == 2) {
                    MobclickAgent.onEvent(getContext(), "Export_rank_hike");
                } else if (position == 3) {
                    MobclickAgent.onEvent(getContext(), "Export_rank_drive");
                } else if (position == 4) {
                    MobclickAgent.onEvent(getContext(), "Export_rank_air");
                } else if (position == 5) {
                    MobclickAgent.onEvent(getContext(), "Export_rank_train");
                } else if (position == 6) {
                    MobclickAgent.onEvent(getContext(), "Export_rank_bike");
                } else if (position == 7) {
                    MobclickAgent.onEvent(getContext(), "Export_rank_bus");
                } else if (position == 8) {
                    MobclickAgent.onEvent(getContext(), "Export_rank_moto");
                } else if (position == 9) {
                    MobclickAgent.onEvent(getContext(), "Export_rank_run");
                } else if (position == 10) {
                    MobclickAgent.onEvent(getContext(), "Export_rank_dog");
                } else if (position == 11) {
                    MobclickAgent.onEvent(getContext(), "Export_rank_ship");
                } else if (position == 12) {
                    MobclickAgent.onEvent(getContext(), "Export_rank_airball");
                } else if (position == 13) {
                    MobclickAgent.onEvent(getContext(), "Export_rank_lan");
                } else if (position == 14) {
                    MobclickAgent.onEvent(getContext(), "Export_rank_skating");
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return binding.getRoot();
    }

    /**
     * Called by RankTitleAdapter, which received this fragment as its listener, when a title is
     * tapped. A tap on the title already shown does nothing. Otherwise setCurrentItem fires
     * onPageSelected, which repeats setSelect, scrolls the strip and logs that page's event.
     */
    @Override
    public void setItemClickListener(int position) {
        if (position != titlePos) {
            titlePos = position;
            titleAdapter.setSelect(position);
            binding.viewPager.setCurrentItem(position);

        }
    }
}
