/*
 * Builds its child views once from the uikit_loading_footer layout and afterwards only toggles
 * their visibility. setState records the state and shows the one child that matches it, so
 * getState always returns what is on screen. The layout params are set in init, which lets the
 * view be added as a list row without further setup.
 */
package com.selsatec.uikit.endlesslist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selsatec.uikit.R;

/**
 * Last row of a {@link MrRecyclerView} (added through {@link RecyclerViewStateUtils}): shows a
 * spinner while the next page loads, a note at the end of the list, a retry hint after a network
 * error, and nothing in the normal state. It keeps a small height even then, so that scrolling
 * to the end of the list brings it into view, which is what asks for the next page.
 */
public class LoadingFooter extends FrameLayout {

    public enum State {
        /**
         * Nothing is loading; the footer shows nothing.
         */
        Normal,
        /**
         * All pages are loaded.
         */
        TheEnd,
        /**
         * The next page is being fetched.
         */
        Loading,
        /**
         * The last fetch failed; a click on the footer may retry it.
         */
        NetWorkError
    }

    /**
     * Starts as Normal; init sets it again so the children match from the start.
     */
    private State mState = State.Normal;

    private View mLoadingView;
    private View mTheEndView;
    private View mNetworkErrorView;

    public LoadingFooter(Context context) {
        super(context);
        init(context);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout's children to the footer; the three
        // lookups below need those ids to exist in it.
        inflate(context, R.layout.uikit_loading_footer, this);
        mLoadingView = findViewById(R.id.loading_footer_loading);
        mTheEndView = findViewById(R.id.loading_footer_end);
        mNetworkErrorView = findViewById(R.id.loading_footer_error);
        // As a list row it spans the width of the list.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 8 dp in pixels, e.g. 16 px at density 2, truncated by the cast.
        setMinimumHeight((int) (8 * getResources().getDisplayMetrics().density));
        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    /**
     * Shows the view of the given state and hides the others.
     */
    public void setState(State status) {
        // A null state falls back to Normal, so the footer never holds null.
        if (status == null) {
            status = State.Normal;
        }
        mState = status;
        // GONE rather than INVISIBLE, so hidden children take no room and the Normal state shrinks
        // to the minimum height.
        mLoadingView.setVisibility(status == State.Loading ? VISIBLE : GONE);
        mTheEndView.setVisibility(status == State.TheEnd ? VISIBLE : GONE);
        mNetworkErrorView.setVisibility(status == State.NetWorkError ? VISIBLE : GONE);
    }
}
