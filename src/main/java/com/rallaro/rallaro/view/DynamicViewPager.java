/*
 * Provides a paging container that holds a ViewPager and a row of dot indicators at the bottom,
 * with one dot per fragment. The fragment list, the two icon lists and the dot views are kept
 * index-aligned by the add and remove methods. init must be called before any fragment is added or
 * removed, because those methods notify the adapter it creates. On page selection, every dot gets
 * its normal icon back and the selected one gets its select icon, then an optional
 * PageChangeHandler is told the new index.
 */
package com.rallaro.rallaro.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rallaro.rallaro.R;

import java.util.ArrayList;
import java.util.List;

public class DynamicViewPager extends RelativeLayout implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;// 初始化时添加到本控件中，内存中始终保持一个实例
    private Context mContext;
    private LinearLayout pointContainer;
    private List<Fragment> mFragments = new ArrayList<Fragment>();// 存储Fragment
    private List<Integer> iconIds = new ArrayList<Integer>();// 存储未选中时的指示点图标
    private List<Integer> selectIds = new ArrayList<Integer>();// 存储选中时的指示点图标
    private FragmentPagerAdapter mAdapter;// viewpager适配器
    /**
     * Optional; when null, page changes only update the dots.
     */
    private PageChangeHandler pageChangeHandler;

    /**
     * Creates the pager and dot row the same way as the attribute constructor.
     */
    public DynamicViewPager(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public DynamicViewPager(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
        initView();
    }

    public void setPageChangeHandler(PageChangeHandler pageChangeHandler) {
        this.pageChangeHandler = pageChangeHandler;
    }
    /**
     * 初始化ViewPager
     */
    private void initView() {
        mViewPager = new ViewPager(mContext);
        // FragmentPagerAdapter builds its fragment tags from the container id, so the pager needs
        // a fixed id.
        mViewPager.setId(R.id.pager);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mViewPager.setLayoutParams(params);
        addView(mViewPager);

        pointContainer = new LinearLayout(mContext);
        LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params1.bottomMargin = 20;

        // Pins the dot row to the bottom centre of the container, drawn over the pager because it
        // is added after it.
        params1.addRule(ALIGN_PARENT_BOTTOM);
        params1.topMargin = 20;
        params1.addRule(CENTER_HORIZONTAL);
        pointContainer.setLayoutParams(params1);
        addView(pointContainer);
    }

    /**
     * Always appends the dot at the end, using the icon at the end of iconIds, even when the
     * fragment was inserted at an earlier index; onPageSelected later resets each dot from iconIds
     * by index.
     */
    private void createPoint() {
        ImageView imageView = new ImageView(mContext);
        // Fixed size of 15 by 15 pixels with 10 pixels on each side, not scaled by density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
        params.leftMargin = 10;
        params.rightMargin = 10;
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(iconIds.get(iconIds.size() - 1));
        pointContainer.addView(imageView);
        // The layout params are applied after the view is added, replacing the default params that
        // addView gave it.
        pointContainer.updateViewLayout(imageView, params);
    }

    private void deletePoint(int pos) {
        pointContainer.removeViewAt(pos);
    }

    /**
     * 实例化一个FragmentPagerAdapter
     * @param fm
     */
    public void init(FragmentManager fm) {

        mAdapter = new FragmentPagerAdapter(fm) {

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Keyed by the fragment itself, not its index, so a page keeps its own fragment
                // when others are inserted or removed before it.
                return System.identityHashCode(mFragments.get(position));
            }

            @Override
            public int getItemPosition(Object object) {
                // Returns the fragment's current index, or POSITION_NONE once it was removed, so
                // inserts and removals show up on notifyDataSetChanged.
                int index = mFragments.indexOf(object);
                return index >= 0 ? index : POSITION_NONE;
            }
        };

        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setCurrentItem(0);
    }

    public boolean isFragmentExist(int location) {
        // True for any location up to size - 1, including negative values. With 3 fragments, 2
        // gives true and 3 gives false.
        return mFragments.size() - 1 >= location;
    }

    /**
     * viewpager增加一个fragment
     * @param fragment
     */
    public void addFragment(Fragment fragment) {
        iconIds.add(R.drawable.point_normal);
        selectIds.add(R.drawable.point_select);
        mFragments.add(fragment);
        mAdapter.notifyDataSetChanged();
        createPoint();
    }

    /**
     * viewpager根据location增加一个fragment
     * @param fragment
     * @param location
     */
    public void addFragment(Fragment fragment, int location) {
        iconIds.add(location, R.drawable.point_normal);
        selectIds.add(location, R.drawable.point_select);
        mFragments.add(location, fragment);
        // The three lists are shifted at the same index, so they stay aligned with one another.
        mAdapter.notifyDataSetChanged();
        createPoint();
    }

    /**
     * viewpager根据location增加一个fragment
     * @param fragment
     * @param location
     * @param icon 未选中图标
     * @param selectIcon 选中图标
     */
    public void addFragment(Fragment fragment, int location, int icon, int selectIcon) {
        iconIds.add(location, icon);
        selectIds.add(location, selectIcon);
        mFragments.add(location, fragment);
        mAdapter.notifyDataSetChanged();
        createPoint();
    }

    /**
     * Removes the entry at the same index from every parallel list, and removes its dot too.
     */
    public void removeFragment(int location) {
        iconIds.remove(location);
        selectIds.remove(location);
        mFragments.remove(location);
        deletePoint(location);
        mAdapter.notifyDataSetChanged();
    }

    public void notifyChange() {
        mAdapter.notifyDataSetChanged();
    }

    public Fragment getFragmentAtLocation(int location) {
        return mFragments.get(location);
    }

    public void setCurrentIndex() {
    }

    /**
     * 设置viewpager的缓存界面数
     * @param num
     */
    public void setOffscreenPageLimit(int num) {
        mViewPager.setOffscreenPageLimit(num);
    }

    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    public int getFragmentSize() {
        return mFragments.size();
    }

    public void setCurrentItem(int location) {
        mViewPager.setCurrentItem(location);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * First resets every dot to its normal icon, then marks only the selected one. Selecting page
     * 2 of 4 leaves dots 0, 1 and 3 normal and dot 2 selected.
     */
    @Override
    public void onPageSelected(int arg0) {
        for (int i = 0; i < pointContainer.getChildCount(); i++) {
            ImageView point = (ImageView) pointContainer.getChildAt(i);
            point.setImageResource(iconIds.get(i));
        }
        ImageView point = (ImageView) pointContainer.getChildAt(arg0);
        point.setImageResource(selectIds.get(arg0));
        if (pageChangeHandler != null)
            pageChangeHandler.pageChange(arg0);
    }

    public interface PageChangeHandler {
        public void pageChange(int location);
    }
}
