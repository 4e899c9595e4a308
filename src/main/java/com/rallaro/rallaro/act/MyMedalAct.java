/*
 * Presents five swipeable pages of medals, one MyMedalFrg per category key, beneath a row of five
 * clickable labels that each have an underline view. Tapping a label moves the ViewPager to the
 * matching index in onClick. The pager's page listener then records that index in currentPosition
 * and calls setStyle, which highlights the chosen label and underline, dims the other four and
 * sends one analytics event per page. Labels and pager are linked only through the pager's current
 * item, so the page order in initView, the indexes in onClick and the branches in setStyle must
 * stay aligned.
 */
package com.rallaro.rallaro.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.adapter.TrackViewPagerAdapter;
import com.rallaro.rallaro.frg.MyMedalFrg;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.util.ArrayList;

public class MyMedalAct extends BaseActivity implements View.OnClickListener {

    /**
     * The tv_* labels are the clickable tab titles. The matching tab_* views on the next lines are
     * their underlines. Label k and underline k both belong to pager page k.
     */
    private TextView tv_title, tv_tt, tv_time, tv_play, tv_zone, tv_kilo;
    private View title_bt_line;
    private TextView tab_tt, tab_time, tab_play, tab_zone, tab_kilo;
    private ViewPager view_pager;
    /**
     * Index of the page last styled by setStyle. It starts at 0, so returning to page 0 as the
     * first selection after start would neither restyle nor log.
     */
    private int currentPosition;
    private ArrayList<Fragment> fragments;
    private TrackViewPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_medal);
        StatuesBarUtil.setStatuesBar(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        title_bt_line = findViewById(R.id.title_bt_line);
        title_bt_line.setVisibility(View.GONE);
        tv_tt = (TextView) findViewById(R.id.tv_tt);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_play = (TextView) findViewById(R.id.tv_play);
        tv_zone = (TextView) findViewById(R.id.tv_zone);
        tv_kilo = (TextView) findViewById(R.id.tv_kilo);
        tab_tt = (TextView) findViewById(R.id.tab_tt);
        tab_time = (TextView) findViewById(R.id.tab_time);
        tab_play = (TextView) findViewById(R.id.tab_play);
        tab_zone = (TextView) findViewById(R.id.tab_zone);
        tab_kilo = (TextView) findViewById(R.id.tab_kilo);
        // Must run after every findViewById above, because initView sets text on these views and
        // attaches listeners to them.
        initView();
    }

    private void initView() {
        tv_title.setText(getString(R.string.my_medal));
        tv_tt.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        tv_play.setOnClickListener(this);
        tv_zone.setOnClickListener(this);
        tv_kilo.setOnClickListener(this);
        // The add order fixes the page indexes used elsewhere: 0 first, 1 time, 2 track_type, 3
        // area, 4 kilo.
        fragments = new ArrayList<>();
        MyMedalFrg frgfirst = new MyMedalFrg("first");
        fragments.add(frgfirst);
        MyMedalFrg frgtime = new MyMedalFrg("time");
        fragments.add(frgtime);
        MyMedalFrg frgtrack = new MyMedalFrg("track_type");//运动
        fragments.add(frgtrack);
        MyMedalFrg frgarea = new MyMedalFrg("area");//地区
        fragments.add(frgarea);
        MyMedalFrg frgkilo = new MyMedalFrg("kilo");
        fragments.add(frgkilo);
        pagerAdapter = new TrackViewPagerAdapter(getSupportFragmentManager(), fragments);
        view_pager.setAdapter(pagerAdapter);
        // Only selects page 0. The listener is not attached yet and setStyle is not called, so the
        // tab strip keeps its layout-declared look until the first page change.
        view_pager.setCurrentItem(0);
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Ignores a selection of the page already styled. For example, the first swipe
                // from 0 to 1 passes because currentPosition is 0, sets it to 1, and restyles
                // once.
                if (position != currentPosition) {
                    currentPosition = position;
                    setStyle(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Every branch does the same three steps. The selected label gets color_333333 at 14sp and a
     * color_333333 underline. The other four get color_666666 at 12sp and a white_100 underline.
     * Then one page-named analytics event is sent. A position outside 0..4 changes nothing.
     * Example: position 3 highlights tv_zone and tab_zone and logs MyMedal_choose_religion.
     */
    private void setStyle(int position) {
        if (position == 0) {
            tv_tt.setTextColor(getResources().getColor(R.color.color_333333));
            tv_tt.setTextSize(14f);
            tab_tt.setBackgroundColor(getResources().getColor(R.color.color_333333));
            tv_time.setTextColor(getResources().getColor(R.color.color_666666));
            tv_time.setTextSize(12f);
            tab_time.setBackgroundColor(getResources().getColor(R.color.white_100));
            tv_play.setTextColor(getResources().getColor(R.color.color_666666));
            tv_play.setTextSize(12f);
            tab_play.setBackgroundColor(getResources().getColor(R.color.white_100));
            tv_zone.setTextColor(getResources().getColor(R.color.color_666666));
            tv_zone.setTextSize(12f);
            tab_zone.setBackgroundColor(getResources().getColor(R.color.white_100));
            tv_kilo.setTextColor(getResources().getColor(R.color.color_666666));
            tv_kilo.setTextSize(12f);
            tab_kilo.setBackgroundColor(getResources().getColor(R.color.white_100));
            MobclickAgent.onEvent(context, "MyMedal_choose_title");
        } else if (position == 1) {
            tv_time.setTextColor(getResources().getColor(R.color.color_333333));
            tv_time.setTextSize(14f);
            tab_time.setBackgroundColor(getResources().getColor(R.color.color_333333));
            tv_tt.setTextColor(getResources().getColor(R.color.color_666666));
            tv_tt.setTextSize(12f);
            tab_tt.setBackgroundColor(getResources().getColor(R.color.white_100));
            tv_play.setTextColor(getResources().getColor(R.color.color_666666));
            tv_play.setTextSize(12f);
            tab_play.setBackgroundColor(getResources().getColor(R.color.white_100));
            tv_zone.setTextColor(getResources().getColor(R.color.color_666666));
            tv_zone.setTextSize(12f);
            tab_zone.setBackgroundColor(getResources().getColor(R.color.white_100));
            tv_kilo.setTextColor(getResources().getColor(R.color.color_666666));
            tv_kilo.setTextSize(12f);
            tab_kilo.setBackgroundColor(getResources().getColor(R.color.white_100));
            MobclickAgent.onEvent(context, "MyMedal_choose_time");
        } else if (position == 2) {
            tv_play.setTextColor(getResources().getColor(R.color.color_333333));
            tv_play.setTextSize(14f);
            tab_play.setBackgroundColor(getResources().getColor(R.color.color_333333));
            tv_tt.setTextColor(getResources().getColor(R.color.color_666666));
            tv_tt.setTextSize(12f);
            tab_tt.setBackgroundColor(getResources().getColor(R.color.white_100));
            tv_time.setTextColor(getResources().getColor(R.color.color_666666));
            tv_time.setTextSize(12f);
            tab_time.setBackgroundColor(getResources().getColor(R.color.white_100));
            tv_zone.setTextColor(getResources().getColor(R.color.color_666666));
            tv_zone.setTextSize(12f);
            tab_zone.setBackgroundColor(getResources().getColor(R.color.white_100));
            tv_kilo.setTextColor(getResources().getColor(R.color.color_666666));
            tv_kilo.setTextSize(12f);
            tab_kilo.setBackgroundColor(getResources().getColor(R.color.white_100));
            MobclickAgent.onEvent(context, "MyMedal_choose_play");
        } else if (position == 3) {
            tv_zone.setTextColor(getResources().getColor(R.color.color_333333));
            tv_zone.setTextSize(14f);
            tab_zone.setBackgroundColor(getResources().getColor(R.color.color_333333));
            tv_tt.setTextColor(getResources().getColor(R.color.color_666666));
            tv_tt.setTextSize(12f);
            tab_tt.setBackgroundColor(getResources().getColor(R.color.white_100));
            tv_play.setTextColor(getResources().getColor(R.color.color_666666));
            tv_play.setTextSize(12f);
            tab_play.setBackgroundColor(getResources().getColor(R.color.white_100));
            tv_time.setTextColor(getResources().getColor(R.color.color_666666));
            tv_time.setTextSize(12f);
            tab_time.setBackgroundColor(getResources().getColor(R.color.white_100));
            tv_kilo.setTextColor(getResources().getColor(R.color.color_666666));
            tv_kilo.setTextSize(12f);
            tab_kilo.setBackgroundColor(getResources().getColor(R.color.white_100));
            MobclickAgent.onEvent(context, "MyMedal_choose_religion");
        } else if (position == 4) {
            tv_kilo.setTextColor(getResources().getColor(R.color.color_333333));
            tv_kilo.setTextSize(14f);
            tab_kilo.setBackgroundColor(getResources().getColor(R.color.color_333333));
            tv_tt.setTextColor(getResources().getColor(R.color.color_666666));
            tv_tt.setTextSize(12f);
            tab_tt.setBackgroundColor(getResources().getColor(R.color.white_100));
            tv_play.setTextColor(getResources().getColor(R.color.color_666666));
            tv_play.setTextSize(12f);
            tab_play.setBackgroundColor(getResources().getColor(R.color.white_100));
            tv_zone.setTextColor(getResources().getColor(R.color.color_666666));
            tv_zone.setTextSize(12f);
            tab_zone.setBackgroundColor(getResources().getColor(R.color.white_100));
            tv_time.setTextColor(getResources().getColor(R.color.color_666666));
            tv_time.setTextSize(12f);
            tab_time.setBackgroundColor(getResources().getColor(R.color.white_100));
            MobclickAgent.onEvent(context, "MyMedal_choose_distance");
        }
    }

    /**
     * Finishes the activity whichever view is passed in.
     */
    public void doClick(View view) {
        this.finish();
    }

    @Override
    public void onClick(View view) {
        // Only moves the pager; styling and analytics follow from the page listener. A tap on the
        // label of the current page therefore has no visible effect.
        switch (view.getId()) {
            case R.id.tv_tt:
                view_pager.setCurrentItem(0);
                break;
            case R.id.tv_time:
                view_pager.setCurrentItem(1);
                break;
            case R.id.tv_play:
                view_pager.setCurrentItem(2);
                break;
            case R.id.tv_zone:
                view_pager.setCurrentItem(3);
                break;
            case R.id.tv_kilo:
                view_pager.setCurrentItem(4);
                break;
        }
    }
}
