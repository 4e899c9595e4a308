/*
 * The adapter supplies item views and, through the observer, triggers rebuild when its data
 * changes; rebuild replaces all children with fresh views around currentItem. setCurrentItem
 * clamps the index, rebuilds and passes each changing listener the old and new index; taps call it
 * one step up or down.
 */
package com.rallaro.rallaro.view.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.rallaro.rallaro.view.wheelview.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of items: the current one in the middle between the one before and after. A tap above
 * the middle turns to the item before, below it to the item after; listeners hear each change.
 */
public class WheelView extends LinearLayout {
    private WheelViewAdapter adapter;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // The old adapter is let go first, so its later changes no longer rebuild this wheel.
        if (adapter != null) adapter.unregisterDataSetObserver(observer);
        adapter = viewAdapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        rebuild();
    }

    public WheelViewAdapter getViewAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Without an adapter or items the call does nothing and listeners hear nothing.
        if (adapter == null || adapter.getItemsCount() == 0) return;
        // With 10 items, 12 becomes 9 and -1 becomes 0.
        index = Math.max(0, Math.min(adapter.getItemsCount() - 1, index));
        // An unchanged index tells nobody, so a tap past either end is silent.
        if (index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        rebuild();
        // Listeners run after rebuild, so they already see the new views.
        for (OnWheelChangedListener l : changingListeners) l.onChanged(this, old, currentItem);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null) return;
        // Three slots are always filled; at item 0 the first slot gets the empty item, keeping the
        // current one in the middle.
        for (int i = currentItem - 1; i <= currentItem + 1; i++) {
            // A null convert view is passed, so every rebuild makes new views.
            View item = i < 0 || i >= adapter.getItemsCount() ? adapter.getEmptyItem(null, this) : adapter.getItem(i, null, this);
            if (item != null) {
                item.setAlpha(i == currentItem ? 1f : 0.4f);
                addView(item);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setCurrentItem(event.getY() < getHeight() / 2f ? currentItem - 1 : currentItem + 1);
        }
        // Every event is kept, so the up event reaches this view.
        return true;
    }
}
