/*
 * Hosts a two-page ViewPager whose fragments a subclass supplies through getList, with two header
 * labels acting as tabs. Tapping tv_day moves to page 0 and tapping tv_date moves to page 1. Each
 * page change then runs setStyle, so clicks and swipes share one styling path. The title bar is
 * reused with its divider hidden and its right-hand icon set to a delete image. That title and
 * icon are exposed as tv_title and ivDelete for subclasses to fill in and wire up.
 */
package com.rallaro.rallaro.act.new_track;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.adapter.LoginAdapter;
import com.rallaro.rallaro.databinding.ActMyfootprintDetailsBinding;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.util.ArrayList;

public abstract class BaseTrackDetailAct extends BaseActivity implements View.OnClickListener {

    private ActMyfootprintDetailsBinding binding;
    private LoginAdapter adapter;
    /**
     * Public so subclasses can set the title text once onCreate has found the view.
     */
    public TextView tv_title;
    public ImageView ivDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.act_myfootprint_details);
        StatuesBarUtil.setStatuesBar(this);
        tv_title = (TextView) binding.getRoot().findViewById(R.id.tv_title);
        ivDelete = (ImageView) binding.getRoot().findViewById(R.id.iv_setting);
        ivDelete.setImageResource(R.mipmap.btn_delete_black);
        binding.getRoot().findViewById(R.id.title_bt_line).setVisibility(View.GONE);

        binding.tvDate.setOnClickListener(this);
        binding.tvDay.setOnClickListener(this);
        // getList is called inside onCreate, so a subclass must be able to build its fragments
        // from state that exists before its own code after super.onCreate runs.
        adapter = new LoginAdapter(getSupportFragmentManager(), getList());

        binding.viewPager.setAdapter(adapter);
        binding.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setStyle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    public abstract ArrayList<Fragment> getList();


    /**
     * Page 0 darkens tv_day and shows the left underline. Any other position darkens tv_date and
     * shows the right underline, so a page index of 1 or higher all style the second tab.
     */
    private void setStyle(int position) {
        if (position == 0) {
            binding.tvDay.setTextColor(getResources().getColor(R.color.color_333333));
            binding.tvDate.setTextColor(getResources().getColor(R.color.color_999999));
            binding.linePhone.setBackgroundResource(R.mipmap.line_left);
        } else {
            binding.tvDate.setTextColor(getResources().getColor(R.color.color_333333));
            binding.tvDay.setTextColor(getResources().getColor(R.color.color_999999));
            binding.linePhone.setBackgroundResource(R.mipmap.line_right);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_date:
                binding.viewPager.setCurrentItem(1);
                break;
            case R.id.tv_day:
                binding.viewPager.setCurrentItem(0);
                break;
        }
    }

    /**
     * Closes the screen; it takes a View so it has the shape of a click handler.
     */
    public void doClick(View view) {
        finish();
    }
}
