/*
 * Copies five unread counts from the intent, builds four NotifyFragment pages and one
 * AcheveFragment page, and opens on the first page with unread items. The tabs are redrawn from
 * unread and curPos after every page change and every read callback. The page order, the tab
 * arrays and the count arrays must therefore stay aligned.
 */
package com.rallaro.rallaro.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.adapter.TrackViewPagerAdapter;
import com.rallaro.rallaro.frg.AcheveFragment;
import com.rallaro.rallaro.frg.NotifyFragment;
import com.valraren.rallaro.netlibrary.okhttp.bean.UnReadMessageBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.util.ArrayList;

/**
 * The user's notifications in five pages: travel notes, activities, system notices, level
 * achievements (NotifyFragment flags 0 to 3) and medals (AcheveFragment). The page index equals
 * the flag each page reports when one of its items is read, so the unread count on that tab goes
 * down by one. Extras: "readMessageBean" (the unread counts, may be absent) and "id" (the user
 * id, -1 when nobody is logged in, in which case no counts are shown).
 */
public class NotifyAct extends BaseActivity implements NotifyFragment.ReadListener, View.OnClickListener {

    /**
     * Sizes tabs, lines, unread and the page list; names and the id arrays in onCreate must hold
     * exactly this many entries.
     */
    private static final int PAGES = 5;

    private ViewPager viewPager;
    private TextView[] tabs = new TextView[PAGES];
    private View[] lines = new View[PAGES];
    /**
     * Unread count per page, all zero unless a logged-in user's counts arrive in the intent.
     */
    private int[] unread = new int[PAGES];
    private int[] names = {R.string.tab_essay, R.string.tab_move, R.string.tab_notify, R.string.tab_level, R.string.tab_medal};
    private int curPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(this);
        setContentView(R.layout.act_notify);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.notify_title));

        int id = getIntent().getIntExtra("id", -1);
        UnReadMessageBean bean = (UnReadMessageBean) getIntent().getSerializableExtra("readMessageBean");
        // A missing bean or missing data leaves every count at zero, so no tab shows a number and
        // page 0 opens.
        if (id != -1 && bean != null && bean.data != null) {
            unread[0] = bean.data.essay_unread;
            unread[1] = bean.data.activity_unread;
            unread[2] = bean.data.notify_unread;
            unread[3] = bean.data.achievement_unread;
            unread[4] = bean.data.medal_unread;
        }

        int[] tabIds = {R.id.tv_essay, R.id.tv_move, R.id.tv_notify, R.id.tv_level, R.id.tv_medal};
        int[] lineIds = {R.id.line_essay, R.id.line_move, R.id.line_notify, R.id.line_level, R.id.line_medal};
        for (int i = 0; i < PAGES; i++) {
            tabs[i] = (TextView) findViewById(tabIds[i]);
            lines[i] = findViewById(lineIds[i]);
            // The tag holds the page index, which onClick reads back to switch pages.
            tabs[i].setTag(i);
            tabs[i].setOnClickListener(this);
        }

        ArrayList<Fragment> fragments = new ArrayList<>();
        // Flags 0 to 3 become pages 0 to 3, and the medals page is added last as page 4.
        for (int flag = 0; flag < 4; flag++) {
            fragments.add(new NotifyFragment(flag, this));
        }
        fragments.add(new AcheveFragment(this));
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // A limit of four keeps all five pages alive once created, so none is rebuilt when the
        // user returns to it.
        viewPager.setOffscreenPageLimit(PAGES - 1);
        viewPager.setAdapter(new TrackViewPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                curPos = position;
                showTabs();
            }
        });
        // Opens on the first page that has something unread.
        for (int i = 0; i < PAGES; i++) {
            // e.g. counts {0, 0, 3, 0, 1} open page 2.
            if (unread[i] > 0) {
                curPos = i;
                break;
            }
        }
        viewPager.setCurrentItem(curPos);
        // Called directly so the tabs are drawn even when no page change is reported.
        showTabs();
    }

    private void showTabs() {
        for (int i = 0; i < PAGES; i++) {
            String name = getString(names[i]);
            // A tab with unread items shows its name and count through the tab_unread format; at
            // zero only the name shows.
            tabs[i].setText(unread[i] > 0 ? String.format(getString(R.string.tab_unread), name, unread[i]) : name);
            boolean on = i == curPos;
            tabs[i].setTextColor(getResources().getColor(on ? R.color.color_333333 : R.color.color_999999));
            lines[i].setVisibility(on ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void read(int flag) {
        // Out-of-range flags and counts already at zero are ignored, so a count never goes
        // negative; e.g. with 3 unread on page 2, read(2) shows 2.
        if (flag >= 0 && flag < PAGES && unread[flag] > 0) {
            unread[flag]--;
            showTabs();
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof Integer) {
            viewPager.setCurrentItem((Integer) tag);
        }
    }

    public void doClick(View view) {
        finish();
    }
}
