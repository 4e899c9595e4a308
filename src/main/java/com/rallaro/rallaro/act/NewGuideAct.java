/*
 * Inflates one page per entry of res, pairs each picture with the title at the same index in
 * titles, and feeds the pages to a ViewPager. A page-change listener redraws the four dots, and
 * the start button on the last page closes the screen.
 */
package com.rallaro.rallaro.act;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.adapter.GuidePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The feature guide opened again from the settings: the four pages of GuideActivity, whose
 * start button on the last page goes back to the screen that opened it.
 */
public class NewGuideAct extends BaseActivity {

    /**
     * Same length as titles and tabs; the loop indexes all three by the same position, so adding a
     * page means adding an entry to each.
     */
    private int[] res = new int[]{
            R.mipmap.bg_guide3, R.mipmap.bg_guide4,
            R.mipmap.bg_guide5, R.mipmap.bg_guide6
    };
    private int[] titles = new int[]{
            R.string.guide_title3, R.string.guide_title4,
            R.string.guide_title5, R.string.guide_title6
    };
    private ImageView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guide);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabs = new ImageView[]{
                (ImageView) findViewById(R.id.iv_tab1), (ImageView) findViewById(R.id.iv_tab2),
                (ImageView) findViewById(R.id.iv_tab3), (ImageView) findViewById(R.id.iv_tab4)};
        List<View> views = new ArrayList<>();
        for (int i = 0; i < res.length; i++) {
            // Inflated without a parent, so the pager adapter attaches each page itself.
            View guideView = LayoutInflater.from(context).inflate(R.layout.item_guide_pager, null);
            ImageView iv_guide = (ImageView) guideView.findViewById(R.id.iv_guide);
            TextView tv_title = (TextView) guideView.findViewById(R.id.tv_title);
            Button btn_start = (Button) guideView.findViewById(R.id.btn_start);
            iv_guide.setImageResource(res[i]);
            tv_title.setText(getString(titles[i]));
            // INVISIBLE rather than GONE keeps the button's space on every page so the pages line
            // up; only index 3, the last page, shows it.
            btn_start.setVisibility(i == res.length - 1 ? View.VISIBLE : View.INVISIBLE);
            btn_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            views.add(guideView);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        viewPager.setAdapter(new GuidePagerAdapter(views));
        // onPageSelected is not reported for the first page shown, so the dots are set directly
        // for page 0.
        showTab(0);
    }

    /**
     * The current page's dot uses icon_guide_default and the others icon_guide_select, as in
     * GuideActivity.
     */
    private void showTab(int position) {
        // A position past the last dot leaves every dot in the unselected image.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setImageResource(i == position ? R.mipmap.icon_guide_default : R.mipmap.icon_guide_select);
        }
    }
}
