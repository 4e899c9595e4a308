/*
 * Runs lazyLoad at most once per created view, at the first moment the view exists and the pager
 * marks the fragment visible. Either event can come first, so both call tryLoad, which checks the
 * two flags.
 */
package com.rallaro.rallaro.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment of a pager that loads its data only when it is first shown: lazyLoad() runs once, when
 * the view exists and the fragment is visible to the user. Subclasses override lazyLoad() and call
 * super.
 */
public class LazyLoadFragment extends Fragment {

    private boolean viewCreated;
    private boolean loaded;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        tryLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view needs its data again.
        viewCreated = false;
        loaded = false;
    }

    private void tryLoad() {
        if (viewCreated && !loaded && getUserVisibleHint()) {
            // Set before the call, so a visibility change made from inside lazyLoad cannot start a
            // second load.
            loaded = true;
            lazyLoad();
        }
    }

    /** Loads the fragment's data; called once per view, when it is first visible. */
    protected void lazyLoad() {
    }
}
