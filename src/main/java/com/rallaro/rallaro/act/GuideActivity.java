/*
 * Shows a four-page swipeable introduction before entering MainActivity. onCreate inflates one
 * item_guide_pager view per page, lets initItem fill its image and title, and hands the list to
 * GuidePagerAdapter. A page listener updates four indicator icons whenever a page is selected.
 * Only the last page shows the start button, which opens MainActivity and closes this screen.
 */
package com.rallaro.rallaro.act;

import android.content.Intent;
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

public class GuideActivity extends BaseActivity {
    private ViewPager viewPager;
    private ImageView iv_tab1, iv_tab2, iv_tab3, iv_tab4;
    private List<View> views = new ArrayList<>();
    private GuidePagerAdapter adapter;
    /**
     * One image per page, indexed by position in initItem. Its length must match the page count of
     * 4 in onCreate, or initItem throws ArrayIndexOutOfBoundsException.
     */
    private int[] res = new int[]{
            R.mipmap.bg_guide3, R.mipmap.bg_guide4,
            R.mipmap.bg_guide5, R.mipmap.bg_guide6
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guide);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        iv_tab1 = (ImageView) findViewById(R.id.iv_tab1);
        iv_tab2 = (ImageView) findViewById(R.id.iv_tab2);
        iv_tab3 = (ImageView) findViewById(R.id.iv_tab3);
        iv_tab4 = (ImageView) findViewById(R.id.iv_tab4);
        for (int i = 0; i < 4; i++) {
            View guideView = LayoutInflater.from(context).inflate(R.layout.item_guide_pager, null);
            views.add(guideView);
            initItem(guideView, i);
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // The selected page's indicator gets icon_guide_default and the other three get
            // icon_guide_select. For example, position 2 sets iv_tab3 to default and tabs 1, 2 and
            // 4 to select. Icons change only on selection, so before the first swipe they show
            // whatever the layout sets.
            @Override
            public void onPageSelected(int position) {
                if (position == 3) {
                    iv_tab4.setImageResource(R.mipmap.icon_guide_default);
                    iv_tab1.setImageResource(R.mipmap.icon_guide_select);
                    iv_tab2.setImageResource(R.mipmap.icon_guide_select);
                    iv_tab3.setImageResource(R.mipmap.icon_guide_select);
                } else if (position == 2) {
                    iv_tab3.setImageResource(R.mipmap.icon_guide_default);
                    iv_tab1.setImageResource(R.mipmap.icon_guide_select);
                    iv_tab2.setImageResource(R.mipmap.icon_guide_select);
                    iv_tab4.setImageResource(R.mipmap.icon_guide_select);
                } else if (position == 1) {
                    iv_tab2.setImageResource(R.mipmap.icon_guide_default);
                    iv_tab1.setImageResource(R.mipmap.icon_guide_select);
                    iv_tab3.setImageResource(R.mipmap.icon_guide_select);
                    iv_tab4.setImageResource(R.mipmap.icon_guide_select);
                } else if (position == 0) {
                    iv_tab1.setImageResource(R.mipmap.icon_guide_default);
                    iv_tab2.setImageResource(R.mipmap.icon_guide_select);
                    iv_tab3.setImageResource(R.mipmap.icon_guide_select);
                    iv_tab4.setImageResource(R.mipmap.icon_guide_select);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        adapter = new GuidePagerAdapter(views);
        viewPager.setAdapter(adapter);
    }

    private void initItem(View guideView, int position) {
        ImageView iv_guide = (ImageView) guideView.findViewById(R.id.iv_guide);
        Button btn_start = (Button) guideView.findViewById(R.id.btn_start);
        // Every page gets this listener, but the button is visible only on the last page.
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, MainActivity.class));
                // Finishing removes the guide from the back stack, so Back from MainActivity does
                // not return here.
                finish();
            }
        });
        TextView tv_title = (TextView) guideView.findViewById(R.id.tv_title);
        iv_guide.setImageResource(res[position]);
        if (position == 3) {
            btn_start.setVisibility(View.VISIBLE);
            tv_title.setText(getString(R.string.guide_title6));
        } else if (position == 2) {
            // INVISIBLE rather than GONE keeps the button's space on earlier pages, so their
            // layout matches the last page.
            btn_start.setVisibility(View.INVISIBLE);
            tv_title.setText(getString(R.string.guide_title5));
        } else if (position == 1) {
            btn_start.setVisibility(View.INVISIBLE);
            tv_title.setText(getString(R.string.guide_title4));
        } else if (position == 0) {
            btn_start.setVisibility(View.INVISIBLE);
            tv_title.setText(getString(R.string.guide_title3));
        }
    }
}
