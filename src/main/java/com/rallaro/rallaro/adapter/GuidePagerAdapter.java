/*
 * Serves a ViewPager from a list of prebuilt Views, using each View itself as the page key.
 * instantiateItem attaches the stored View and destroyItem detaches it. getItemPosition maps a key
 * back to its index, so setViews can add, drop or reorder pages.
 */
package com.rallaro.rallaro.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over ready-made page views (guide pages, pictures).
 */
public class GuidePagerAdapter extends PagerAdapter {

    /**
     * Never null, because the constructor and setViews fall back to an empty list.
     */
    private List<View> views;

    public GuidePagerAdapter(List<View> views) {
        this.views = views == null ? new ArrayList<View>() : views;
    }

    /**
     * Replaces the pages and redraws the pager.
     */
    public void setViews(List<View> views) {
        this.views = views == null ? new ArrayList<View>() : views;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the View itself, so the match is by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A View can have only one parent, so a page still attached elsewhere is detached first.
        // Otherwise addView would throw IllegalStateException.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * A page no longer in the list is dropped; the others keep their place.
     */
    @Override
    public int getItemPosition(Object object) {
        // indexOf relies on equals, which View does not override, so the match is by identity. A
        // reordered page reports its new index.
        int index = views.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }
}
