/*
 * Feeds a ViewPager one page per fragment of the given list, in list order; a null list gives a
 * pager with no pages. The list is held by reference, and getItem expects a position below its
 * size.
 */
package com.rallaro.rallaro.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a fixed list of fragments, one page per fragment in list order.
 */
public class TrackViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public TrackViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments == null ? new ArrayList<Fragment>() : fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
