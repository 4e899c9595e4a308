/*
 * Shows the moments under one tag in a two-page ViewPager with two tab labels above it. Each page
 * is a TagFragment built by newPage with a flag of 0 or 1, plus the tag id and tag type from the
 * launch intent. Tab taps move the pager through onClick, and page changes restyle the tabs
 * through setStyle, so both ways of switching end in the same look.
 */
package com.rallaro.rallaro.act.new_track;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.adapter.TrackViewPagerAdapter;
import com.rallaro.rallaro.databinding.ActTagBinding;
import com.rallaro.rallaro.frg.TagFragment;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.util.ArrayList;

/**
 * Moments of one tag (topic), in two pages: the chosen ones (tvDate tab, TagFragment flag 0) and
 * the newest (tvDay tab, flag 1). The title is the tag name.
 */
public class TagActivity extends BaseActivity implements View.OnClickListener {

    private ActTagBinding binding;
    private String tagId;
    private String tag;
    private int type;
    /**
     * Page whose tab is styled as selected; it starts at 0, matching the pager's first page and
     * the setStyle(0) call in onCreate.
     */
    private int curPos;

    /**
     * Opens the moments of the tag; type is the tag's kind as the server gives it.
     */
    public static void lanuch(Context context, String tagId, String tag, int type) {
        Intent intent = new Intent(context, TagActivity.class);
        intent.putExtra("tagId", tagId);
        intent.putExtra("tag", tag);
        intent.putExtra("type", type);
        // A context that is not an Activity, such as the application context, can start an
        // activity only with FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(this);
        binding = DataBindingUtil.setContentView(this, R.layout.act_tag);
        tagId = getIntent().getStringExtra("tagId");
        tag = getIntent().getStringExtra("tag");
        type = getIntent().getIntExtra("type", 0);

        // The title view is looked up by id rather than through the binding and may be absent,
        // hence the null check.
        TextView tv_title = (TextView) binding.getRoot().findViewById(R.id.tv_title);
        if (tv_title != null) {
            // An empty or missing tag name falls back to the generic tags string; otherwise a tag
            // "travel" shows as "#travel".
            tv_title.setText(TextUtils.isEmpty(tag) ? getString(R.string.tags) : "#" + tag);
        }
        binding.tvDate.setOnClickListener(this);
        binding.tvDay.setOnClickListener(this);

        ArrayList<Fragment> fragments = new ArrayList<>();
        // Page order matters: onClick and setStyle treat index 0 as the tvDate tab and index 1 as
        // the tvDay tab.
        fragments.add(newPage(0));
        fragments.add(newPage(1));
        binding.viewPager.setAdapter(new TrackViewPagerAdapter(getSupportFragmentManager(), fragments));
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Skips restyling when the selected page is already the styled one.
                if (curPos == position) return;
                curPos = position;
                setStyle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        setStyle(0);
    }

    /**
     * Both pages get the same tagId and type; only the flag tells them apart.
     */
    private Fragment newPage(int flag) {
        TagFragment fragment = new TagFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        bundle.putString("tagId", tagId);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The selected tab is larger, darker and underlined.
     */
    private void setStyle(int position) {
        // Picks the labels and lines by page: 0 highlights tvDate and lineMail, and 1 highlights
        // tvDay and linePhone.
        TextView on = position == 0 ? binding.tvDate : binding.tvDay;
        TextView off = position == 0 ? binding.tvDay : binding.tvDate;
        View lineOn = position == 0 ? binding.lineMail : binding.linePhone;
        View lineOff = position == 0 ? binding.linePhone : binding.lineMail;
        on.setTextColor(getResources().getColor(R.color.color_333333));
        // setTextSize with a plain number uses sp, so 15 and 13 follow the user's font-size
        // setting.
        on.setTextSize(15);
        off.setTextColor(getResources().getColor(R.color.color_999999));
        off.setTextSize(13);
        lineOn.setBackgroundColor(getResources().getColor(R.color.color_333333));
        // The unselected line is coloured white_100 rather than hidden, so the tab row keeps its
        // layout.
        lineOff.setBackgroundColor(getResources().getColor(R.color.white_100));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_date:
                binding.viewPager.setCurrentItem(0);
                break;
            case R.id.tv_day:
                binding.viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Closes the screen for whichever view calls it.
     */
    public void doClick(View view) {
        finish();
    }
}
