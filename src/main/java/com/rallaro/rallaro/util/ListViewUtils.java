/*
 * Both public methods take the same path: measureRows builds and measures every adapter row off
 * screen and sums their heights and the dividers, returning -1 without an adapter, and applyHeight
 * writes the total into the list's layout params, skipping -1. The height is computed once, so
 * call these after the adapter holds its data.
 */
package com.rallaro.rallaro.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes a ListView that sits inside another scrolling view to the full height of its rows, so
 * that all rows show without the list scrolling by itself.
 */
public class ListViewUtils {

    /**
     * Sets the list's height to the sum of its rows (each measured at its natural size) plus the
     * dividers.
     */
    public static void setListViewHeight(ListView listView) {
        // An unspecified width lets each row be as wide as it likes, so a long text counts as one
        // line even where it wraps on screen.
        applyHeight(listView, measureRows(listView, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)));
    }

    /**
     * Like {@link #setListViewHeight(ListView)}, but rows are measured at the list's own width (so
     * wrapped texts count) and the list's padding is added. Returns the height that was set, 0 for
     * a list without an adapter.
     */
    public static int setListViewHeightBasedOnChildren1(ListView listView) {
        int width = listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
        // Before the list is laid out its width is 0; rows are then measured without a width
        // limit, as in setListViewHeight.
        int widthSpec = width > 0
                ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int rows = measureRows(listView, widthSpec);
        if (rows < 0) {
            return 0;
        }
        int height = rows + listView.getPaddingTop() + listView.getPaddingBottom();
        applyHeight(listView, height);
        return height;
    }

    /** Sum of the rows' heights and the dividers between them; -1 without an adapter. */
    private static int measureRows(ListView listView, int widthSpec) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return -1;
        }
        int total = 0;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // A null convert view makes the adapter build a fresh row; the row is only measured,
            // never added to the list.
            View item = adapter.getView(i, null, listView);
            if (item == null) {
                continue;
            }
            // A row inflated without a parent has no layout params; these give it the width and
            // height rules a list row gets.
            if (item.getLayoutParams() == null) {
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            total += item.getMeasuredHeight();
        }
        // Dividers sit only between rows: three rows of 40 px with a 1 px divider give 120 + 2 =
        // 122.
        if (count > 1) {
            total += listView.getDividerHeight() * (count - 1);
        }
        return total;
    }

    private static void applyHeight(ListView listView, int height) {
        if (height < 0) {
            return;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        listView.setLayoutParams(params);
        // Asks for a new layout so the parent measures the list at its new height.
        listView.requestLayout();
    }
}
