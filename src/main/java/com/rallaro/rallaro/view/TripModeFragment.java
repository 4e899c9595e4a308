/*
 * Shows one page of trip-mode choices as a grid and keeps a single choice selected across pages.
 * The page number passed to newInstance picks a fixed slice of mode indices for the grid's
 * adapter. The selected TripModeView is stored on the host activity, PostingActivity or
 * ModifyTopicActivity, so a tap on any page first clears the earlier choice, even one on another
 * page. setCurrentIndex makes the same change by code.
 */
package com.rallaro.rallaro.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.activity.ModifyTopicActivity;
import com.rallaro.rallaro.activity.PostingActivity;
import com.rallaro.rallaro.adapter.TripModeGridAdapter;

/**
 * 出行方式，添加出行方式碎片
 */
public class TripModeFragment extends Fragment implements AdapterView.OnItemClickListener {

    private GridView gridView;
    /**
     * The slices run consecutively, page n holding 8n to 8n + 7; the last page holds only 24 and
     * 25, for 26 modes in all.
     */
    private static final int[] index1 = new int[] {0, 1, 2, 3, 4, 5, 6, 7};
    private static final int[] index2 = new int[] {8, 9, 10, 11, 12, 13, 14, 15};
    private static final int[] index3 = new int[] {16, 17, 18, 19, 20, 21, 22, 23};
    private static final int[] index4 = new int[] {24, 25};
    
    /**
     * The page number goes into the arguments, which Android keeps when it recreates the fragment.
     */
    public static TripModeFragment newInstance(int num) {
        TripModeFragment partFragment = new TripModeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", num);
        partFragment.setArguments(bundle);
        return partFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pages 0 to 3 each inflate the same grid layout with their own slice.
        int index = getArguments().getInt("index");
        switch (index) {
            case 0:
                gridView = (GridView) inflater.inflate(R.layout.fragment_trip_mode, null);
                // Only the first page's adapter is built with the extra true argument.
                TripModeGridAdapter adapter = new TripModeGridAdapter(getActivity(), index1, true);
                gridView.setAdapter(adapter);
                break;
            case 1:
                gridView = (GridView) inflater.inflate(R.layout.fragment_trip_mode, null);
                gridView.setAdapter(new TripModeGridAdapter(getActivity(), index2));
                break;
            case 2:
                gridView = (GridView) inflater.inflate(R.layout.fragment_trip_mode, null);
                gridView.setAdapter(new TripModeGridAdapter(getActivity(), index3));
                break;
            case 3:
                gridView = (GridView) inflater.inflate(R.layout.fragment_trip_mode, null);
                gridView.setAdapter(new TripModeGridAdapter(getActivity(), index4));
                break;
            default:
                break;
        }
        // The fragment handles its own grid's taps.
        gridView.setOnItemClickListener(this);
        return gridView;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The earlier choice is looked up on the host activity; any other host keeps no choice, so
        // nothing is cleared.
        TripModeView selectView = null;
        if (getActivity() instanceof PostingActivity) {
            selectView = ((PostingActivity) getActivity()).getSelectTripModeView();
        } else if (getActivity() instanceof ModifyTopicActivity) {
            selectView = ((ModifyTopicActivity) getActivity()).getSelectTripModeView();
        }
        if (selectView != null) {
            selectView.cancelSelect();
        }
        
        // Each grid cell is a TripModeView, so the tapped view can be selected directly.
        TripModeView tripView = (TripModeView) view;
        tripView.select();
        // 在activity中记录下选择
        if (getActivity() instanceof PostingActivity) {
            ((PostingActivity) getActivity()).setSelectTripModeView(tripView);
        } else if (getActivity() instanceof ModifyTopicActivity) {
            ((ModifyTopicActivity) getActivity()).setSelectTripModeView(tripView);
        }
    }

    /**
     * Selects a mode by position without a tap, clearing and recording the choice the same way as
     * onItemClick.
     */
    public void setCurrentIndex(int position) {
        TripModeView selectView = null;
        if (getActivity() instanceof PostingActivity) {
            selectView = ((PostingActivity) getActivity()).getSelectTripModeView();
        } else if (getActivity() instanceof ModifyTopicActivity) {
            selectView = ((ModifyTopicActivity) getActivity()).getSelectTripModeView();
        }
        if (selectView != null) {
            selectView.cancelSelect();
        }
        
        // getChildAt counts only the grid's attached child views, so the grid must be laid out and
        // the position in range; otherwise it returns null.
        TripModeView tripView = (TripModeView) gridView.getChildAt(position);
        tripView.select();
        
        // 在activity中记录下选择
        if (getActivity() instanceof PostingActivity) {
            ((PostingActivity) getActivity()).setSelectTripModeView(tripView);
        } else if (getActivity() instanceof ModifyTopicActivity) {
            ((ModifyTopicActivity) getActivity()).setSelectTripModeView(tripView);
        }
    }
}
