/*
 * The constructor adds a fixed header and a footer once; the listener hears onRefresh from a
 * downward pull that starts at the top and onLoadMore from a tap on the footer. downY carries the
 * gesture's start from down to up, -1 meaning it did not start at the top.
 */
package com.rallaro.rallaro.view.z;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rallaro.rallaro.R;

/**
 * The topic list of a city page: a header (the city pages, whose pager is "guidePages", and the post button), a
 * pull down from the top to refresh, and a footer that loads more when tapped.
 */
public class PullToZoomListView extends ListView {
    private final View header;
    private final TextView footer;
    private OnRefreshListener listener;
    private float downY = -1;

    public PullToZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated against the list for its layout params but not attached; addHeaderView adds it.
        header = LayoutInflater.from(context).inflate(R.layout.header_pull_to_zoom, this, false);
        addHeaderView(header);
        footer = new TextView(context);
        footer.setPadding(0, 24, 0, 24);
        footer.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        footer.setText(R.string.load_more);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onLoadMore();
            }
        });
        addFooterView(footer);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Hides the city pages of the header (a list of no city); the post button stays. */
    public void removeHeader() {
        header.findViewById(R.id.guidePages).setVisibility(GONE);
    }

    /** Shows the footer while the list has rows. */
    public void refreshFootbar() {
        // With header or footer views getAdapter returns a wrapping adapter whose count includes
        // them: one of each and no rows gives 2, so the footer hides. Call this after the data
        // changes.
        footer.setVisibility(getAdapter() != null && getAdapter().getCount() > getHeaderViewsCount() + getFooterViewsCount() ? VISIBLE : GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a gesture starting while the first position is on screen can refresh.
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // In a 1000 px list the finger must move down more than 200 px.
                if (downY >= 0 && ev.getY() - downY > getHeight() / 5f && listener != null) {
                    listener.onRefresh();
                }
                downY = -1;
                break;
        }
        // The event always goes on to ListView, so scrolling and taps work as usual during a pull.
        return super.onTouchEvent(ev);
    }
}
