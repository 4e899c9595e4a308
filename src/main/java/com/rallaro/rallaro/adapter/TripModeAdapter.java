/*
 * Serves the four pages of a ViewPager, each a TripModeFragment made from its page index.
 */
package com.rallaro.rallaro.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rallaro.rallaro.view.TripModeFragment;

/** The four pages of trip modes of the posting screens; getItem gives the page's one fragment. */
public class TripModeAdapter extends FragmentPagerAdapter {
    private final TripModeFragment[] pages = new TripModeFragment[4];

    public TripModeAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Made on first request and then kept, so a later call for the same position returns the
        // same instance. The position must be 0 to 3.
        if (pages[position] == null) {
            pages[position] = TripModeFragment.newInstance(position);
        }
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }
}
