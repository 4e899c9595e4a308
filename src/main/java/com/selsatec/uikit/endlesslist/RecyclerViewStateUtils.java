/*
 * Works only through the footer slot of the wrapping adapter. getFooter finds a LoadingFooter
 * there, the setters change its state, and setErrorListener keeps its click handling in step with
 * that state. Only the first setFooterViewState creates and adds the footer, so the other overload
 * and getFooterViewState act only after it has run.
 */
package com.selsatec.uikit.endlesslist;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Reads and sets the state of the {@link LoadingFooter} row of a list whose adapter is a
 * {@link WrapperRecyclerViewAdapter} (as {@link MrRecyclerView} sets it). Lists with another
 * adapter are left alone.
 */
public class RecyclerViewStateUtils {

    /**
     * Sets the footer state, adding the footer row first if the list has none yet. Nothing is
     * shown while the list holds less than one page (there is no further page then). The error
     * listener is attached to the footer in the NetWorkError state only.
     */
    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, int pageSize, LoadingFooter.State state, View.OnClickListener errorListener) {
        // Nothing happens for a null or finishing activity, which also serves as the new footer's
        // context.
        if (instance == null || instance.isFinishing()) {
            return;
        }
        if (recyclerView == null) {
            return;
        }
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (!(outerAdapter instanceof WrapperRecyclerViewAdapter)) {
            return;
        }
        WrapperRecyclerViewAdapter wrapperAdapter = (WrapperRecyclerViewAdapter) outerAdapter;
        RecyclerView.Adapter innerAdapter = wrapperAdapter.getInnerAdapter();
        // Example: pageSize 20 with 15 inner rows returns here, leaving even an existing footer in
        // its old state.
        if (innerAdapter == null || innerAdapter.getItemCount() < pageSize) {
            return;
        }

        LoadingFooter footerView;
        // An existing footer is reused, so repeated calls never stack more than one footer row.
        if (wrapperAdapter.getFooterView() instanceof LoadingFooter) {
            footerView = (LoadingFooter) wrapperAdapter.getFooterView();
            footerView.setState(state);
        } else {
            footerView = new LoadingFooter(instance);
            footerView.setState(state);
            wrapperAdapter.addFooterView(footerView);
        }
        setErrorListener(footerView, state, errorListener);
        // Brings the footer row into view.
        recyclerView.scrollToPosition(wrapperAdapter.getItemCount() - 1);
    }

    /**
     * Sets the state of an existing footer row; a list without one is left as it is.
     */
    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        LoadingFooter footerView = getFooter(recyclerView);
        if (footerView != null) {
            footerView.setState(state);
            // In the error state the click listener already set stays in place.
            if (state != LoadingFooter.State.NetWorkError) {
                setErrorListener(footerView, state, null);
            }
        }
    }

    /**
     * The state of the footer row, or Normal if the list has none.
     */
    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        LoadingFooter footerView = getFooter(recyclerView);
        if (footerView != null) {
            return footerView.getState();
        }
        // A list with another adapter or with no footer also reports Normal, so callers cannot
        // tell it from an idle footer.
        return LoadingFooter.State.Normal;
    }

    private static LoadingFooter getFooter(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (outerAdapter instanceof WrapperRecyclerViewAdapter) {
            View footer = ((WrapperRecyclerViewAdapter) outerAdapter).getFooterView();
            if (footer instanceof LoadingFooter) {
                return (LoadingFooter) footer;
            }
        }
        return null;
    }

    private static void setErrorListener(LoadingFooter footerView, LoadingFooter.State state, View.OnClickListener errorListener) {
        if (state == LoadingFooter.State.NetWorkError && errorListener != null) {
            footerView.setOnClickListener(errorListener);
        } else {
            // setOnClickListener makes a view clickable, so clickable is reset by hand to stop the
            // footer taking taps.
            footerView.setOnClickListener(null);
            footerView.setClickable(false);
        }
    }
}
