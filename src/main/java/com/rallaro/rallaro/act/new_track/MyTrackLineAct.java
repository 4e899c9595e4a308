/*
 * Hosts the user's track lines in a ViewPager under a two-tab header and lets the user start an
 * import. onCreate fills the pager with a single MyTrackLineFrg built with 2, and sends clicks on
 * both tabs and the create button to onClick. Tab clicks move the pager, and the page listener
 * then restyles the tabs through setTabStyle, skipping the page already marked selected. The
 * create button opens ImportTrackListAct for result 100. A result that comes back with data is
 * posted on EventBus as a TrackTypeBean, so subscribers to that type are notified.
 */
package com.rallaro.rallaro.act.new_track;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.adapter.LoginAdapter;
import com.rallaro.rallaro.databinding.ActMyTrackLineBinding;
import com.rallaro.rallaro.frg.MyTrackLineFrg;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackTypeBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MyTrackLineAct extends BaseActivity implements View.OnClickListener {
    private ActMyTrackLineBinding binding;
    private LoginAdapter adapter;
    /**
     * Page whose tab style is currently applied; it starts at 0, matching the first page shown.
     */
    private int selectPos;
    private TextView tv_title;
    /**
     * Pages handed to LoginAdapter; only one fragment is added to this list.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.act_my_track_line);
        StatuesBarUtil.setStatuesBar(this);

        tv_title = binding.getRoot().findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.p_collect));

        binding.btnCreate.setOnClickListener(this);
        binding.tabMy.setOnClickListener(this);
        binding.tabCollect.setOnClickListener(this);

        MyTrackLineFrg frg = new MyTrackLineFrg(2);
        fragmentList.add(frg);
        adapter = new LoginAdapter(getSupportFragmentManager());
        adapter.setList(fragmentList);
        binding.viewPager.setCurrentItem(0);
        binding.viewPager.setAdapter(adapter);

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // selectPos changes only here, so selecting the page that is already marked does
                // no restyling.
                if (position == selectPos) {
                    return;
                } else {
                    selectPos = position;
                    setTabStyle(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * 修改界面Tab的选择样式
     */
    private void setTabStyle(int position) {
        // Page 0 gets the larger 14sp dark tab and dark underline and shows the create button;
        // every other page moves that styling to the collect tab and hides the button.
        if (position == 0) {
            binding.tabMy.setTextSize(14f);
            binding.tabMy.setTextColor(getResources().getColor(R.color.color_333333));
            binding.lineMy.setBackgroundColor(getResources().getColor(R.color.color_333333));
            binding.tabCollect.setTextSize(12f);
            binding.tabCollect.setTextColor(getResources().getColor(R.color.color_999999));
            binding.lineCollect.setBackgroundColor(getResources().getColor(R.color.white_100));
            binding.btnCreate.setVisibility(View.VISIBLE);
        } else {
            binding.tabMy.setTextSize(12f);
            binding.tabMy.setTextColor(getResources().getColor(R.color.color_999999));
            binding.lineMy.setBackgroundColor(getResources().getColor(R.color.white_100));
            binding.tabCollect.setTextSize(14f);
            binding.tabCollect.setTextColor(getResources().getColor(R.color.color_333333));
            binding.lineCollect.setBackgroundColor(getResources().getColor(R.color.color_333333));
            binding.btnCreate.setVisibility(View.GONE);
        }
    }


    /**
     * Click handler taking the clicked view; it finishes the activity without setting a result.
     */
    public void doClick(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_my:
                binding.viewPager.setCurrentItem(0);
                break;
            case R.id.tab_collect:
                binding.viewPager.setCurrentItem(1);
                break;
            case R.id.btn_create:
                // onActivityResult matches request code 100 before posting the refresh event.
                startActivityForResult(new Intent(context, ImportTrackListAct.class), 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent, such as a cancel that sets no data, is ignored whatever the
        // request code.
        if (data == null)
            return;

        if (requestCode == 100) {
            // Posts on the default EventBus, so only subscribers to TrackTypeBean registered on
            // that bus receive it.
            EventBus.getDefault().post(new TrackTypeBean(1,true));
        }
    }
}
