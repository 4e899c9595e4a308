/*
 * Supplies a grid of TripModeView cells, one for each int mode in the array. When built with
 * selected set to true, it selects the first cell the first time that cell is created and passes
 * it to a hosting PostingActivity or ModifyTopicActivity. The flag field keeps this to once per
 * adapter, even if cell 0 is rebuilt later.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rallaro.rallaro.activity.ModifyTopicActivity;
import com.rallaro.rallaro.activity.PostingActivity;
import com.rallaro.rallaro.view.TripModeView;

public class TripModeGridAdapter extends BaseAdapter {
    private Context mContext;
    private int[] array;
    /**
     * Whether cell 0 starts preselected; the two-argument constructor leaves it false.
     */
    private boolean selected = false;
    /**
     * Becomes true after the preselection, so later rebuilds of cell 0 are not selected again.
     */
    private boolean flag = false;

    public TripModeGridAdapter(Context mContext, int[] array) {
        this.mContext = mContext;
        this.array = array;
        this.selected = false;
    }

    public TripModeGridAdapter(Context mContext, int[] array, boolean selected) {
        this.mContext = mContext;
        this.array = array;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        // The array must be non-null; its length is the cell count.
        return array.length;
    }

    @Override
    public Object getItem(int position) {
        return array[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are built when none is recycled or the recycled one holds a different mode, so
        // each cell shows array[position].
        if (convertView == null || !Integer.valueOf(array[position]).equals(convertView.getTag())) {
            convertView = new TripModeView(mContext, array[position]);
            // The mode is stored boxed as an Integer, which the recycle check above compares with
            // Integer.equals.
            convertView.setTag(array[position]);
            // Preselect the first mode once and hand it to the hosting activity
            if (selected && position == 0 && !flag) {
                ((TripModeView) convertView).select();
                // For any other context type the cell is still selected, but no activity is told
                // about it.
                if (mContext instanceof PostingActivity) {
                    ((PostingActivity) mContext).setSelectTripModeView((TripModeView) convertView);
                } else if (mContext instanceof ModifyTopicActivity) {
                    ((ModifyTopicActivity) mContext).setSelectTripModeView((TripModeView) convertView);
                }
            flag = true;
            }
        }
        return convertView;
    }

}
