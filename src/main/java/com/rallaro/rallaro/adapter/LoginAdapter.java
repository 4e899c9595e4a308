/*
 * Serves Fragments to a ViewPager through FragmentPagerAdapter, from a list that setList can
 * replace. getItemId and getItemPosition key each page on the fragment object itself. After
 * notifyDataSetChanged, a kept fragment therefore stays on its page and a removed one is dropped.
 */
package com.rallaro.rallaro.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over a list of fragments (the login tabs and every other tabbed screen). setList may
 * hand a new or grown list; each fragment keeps its page by its own identity.
 */
public class LoginAdapter extends FragmentPagerAdapter {

    /**
     * Never null, because both the constructor and setList fall back to an empty list.
     */
    private List<Fragment> list;

    public LoginAdapter(FragmentManager fm) {
        this(fm, null);
    }

    public LoginAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list == null ? new ArrayList<Fragment>() : list;
    }

    public void setList(List<Fragment> list) {
        this.list = list == null ? new ArrayList<Fragment>() : list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * One id per fragment object, so a page whose fragment was replaced is built anew.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(list.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager remove a fragment that is no longer in the list. A
        // fragment that is still present reports its current index.
        int index = list.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }
}
