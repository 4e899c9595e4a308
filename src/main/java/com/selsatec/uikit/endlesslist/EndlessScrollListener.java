/*
 * Finds the end of a list in two steps. onScrolled records the last visible adapter position on
 * every scroll. onScrollStateChanged checks that position once the list goes idle, so a fling
 * leads to one check when it stops rather than one per frame.
 */
package com.selsatec.uikit.endlesslist;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Scroll listener of an endless list: when a scroll comes to rest with the last item (the
 * loading footer) on screen, it calls {@link #onLoadNextPage(View)} with the list. Subclasses
 * override that hook to request the next page.
 */
public class EndlessScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Position of the last visible item after the latest scroll.
     */
    private int lastVisibleItemPosition = -1;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Until the first scroll this stays -1, so a list that is never scrolled never passes the
        // load check.
        lastVisibleItemPosition = findLastVisibleItemPosition(recyclerView.getLayoutManager());
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null || newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        // Example: 20 rows plus the footer make 21 items, and the check passes once position 20,
        // the footer, was visible. The non-zero child count keeps an empty list, where -1 >= -1,
        // from loading.
        if (visibleItemCount > 0 && lastVisibleItemPosition >= totalItemCount - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    /**
     * Called when the end of the list is reached; does nothing here.
     */
    public void onLoadNextPage(View view) {
    }

    private int findLastVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            // GridLayoutManager is a LinearLayoutManager as well.
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) layoutManager;
            // Passing null lets the manager allocate one slot per span; the greatest position
            // across the spans is the last one shown.
            int[] lastPositions = staggered.findLastVisibleItemPositions(null);
            int max = -1;
            for (int position : lastPositions) {
                max = Math.max(max, position);
            }
            return max;
        }
        // Other layout managers give -1, which never passes the idle check.
        return -1;
    }
}
