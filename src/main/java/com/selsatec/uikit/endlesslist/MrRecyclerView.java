/*
 * A RecyclerView that loads more pages as the user scrolls. setAdapter wraps the given adapter and
 * attaches a scroll listener. When the listener fires, it shows either a loading footer and asks
 * the ILoadCallback for nextPage, or an end footer once nextPage passes totalPage. The owner must
 * call onDataLoadSuccess or onDataLoadFailed after each request, and onRefresh to start again from
 * page 1.
 */
package com.selsatec.uikit.endlesslist;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.orhanobut.logger.Logger;

/**
 * recyclerview
 * 实现上拉加载跟下拉刷新。
 *
 * @see EndlessScrollListener
 */
public class MrRecyclerView extends RecyclerView {

    /**
     * Taken from the Context when it implements the interface; otherwise it stays null until
     * setILoadCallback is called.
     */
    private ILoadCallback iLoadCallback;
    private int pageSize = 10;
    private int totalPage = 1;
    /**
     * Counted from 1; raised only by onDataLoadSuccess and reset to 1 by onRefresh.
     */
    private int nextPage = 1;

    public MrRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof ILoadCallback)
            setILoadCallback((ILoadCallback) context);
        else
            Logger.i("need to set ILoadCallback self");
    }

    public void setILoadCallback(ILoadCallback iLoadCallback) {
        this.iLoadCallback = iLoadCallback;
    }

    public int getNextPage() {
        return nextPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int size) {
        if (pageSize != size)
            this.pageSize = size;

    }

    public void setTotalPage(int page) {
        if (totalPage != page)
            this.totalPage = page;

    }

    @SuppressWarnings("unchecked")
    @Override
    public void setAdapter(Adapter adapter) {
        // The list holds the wrapper, not the given adapter, and a new scroll listener is added on
        // every call.
        WrapperRecyclerViewAdapter wrapperRecyclerViewAdapter = new WrapperRecyclerViewAdapter(adapter);
        super.setAdapter(wrapperRecyclerViewAdapter);
        this.addOnScrollListener(new MrRecyclerScrollListener());
    }

    public void onDataLoadSuccess() {
        // Counts only successful loads, so a failed page is requested again with the same number.
        nextPage++;
        RecyclerViewStateUtils.setFooterViewState(this, LoadingFooter.State.Normal);
    }

    public void onDataLoadFailed() {
        RecyclerViewStateUtils.setFooterViewState(this, LoadingFooter.State.NetWorkError);
    }

    public void onRefresh() {
        nextPage = 1;
    }

    class MrRecyclerScrollListener extends EndlessScrollListener {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(MrRecyclerView.this);
            // Stops duplicate requests while the footer still shows a request in progress.
            if (state == LoadingFooter.State.Loading) {
                Logger.i("still loading");
                return;
            }

            // With totalPage 3, nextPage 4 means three pages have loaded, so the end footer is
            // shown and no request is made.
            if (nextPage > totalPage) {
                // The context is cast to Activity here, so this path needs the view to be created
                // in an Activity.
                RecyclerViewStateUtils.setFooterViewState((Activity) getContext(), MrRecyclerView.this, pageSize, LoadingFooter.State.TheEnd, null);
            } else {
                // loading more
                RecyclerViewStateUtils.setFooterViewState((Activity) getContext(), MrRecyclerView.this, pageSize, LoadingFooter.State.Loading, null);
                iLoadCallback.fetchData(nextPage, pageSize);
            }
        }
    }

}
