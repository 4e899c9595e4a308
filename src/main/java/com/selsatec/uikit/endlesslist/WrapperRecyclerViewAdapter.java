/*
 * Keeps one list of positions for two sources. Positions below the wrapped adapter's count belong
 * to that adapter and are forwarded unchanged; the position equal to that count is the footer,
 * when one is set. isFooter is the single test every callback uses, so view types, ids, binding,
 * recycling and grid spans all follow the same split. mDataObserver, registered by setAdapter,
 * relays the wrapped adapter's notifications, while addFooterView and removeFooterView notify the
 * footer's own insertion and removal.
 */
package com.selsatec.uikit.endlesslist;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter set on a {@link MrRecyclerView}: it shows the rows of the adapter it wraps and, once
 * a footer view is added (the {@link LoadingFooter}), that view as one extra last row. Changes
 * notified by the wrapped adapter are passed on at the same positions, since the footer always
 * comes after them.
 */
public class WrapperRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of the footer row; chosen far from the small values adapters usually use.
     */
    private static final int TYPE_FOOTER_VIEW = Integer.MIN_VALUE + 1;

    private RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;
    /**
     * The single footer view; every footer holder wraps this same instance, so there is at most
     * one footer row.
     */
    private View mFooterView;

    /**
     * Relays notifications at unchanged positions; an insert at the end of the wrapped rows lands
     * before the footer, which the list then moves down by itself.
     */
    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A move of one item maps directly; a larger move has no single notify call here, so
            // the whole list is redrawn.
            if (itemCount == 1) {
                notifyItemMoved(fromPosition, toPosition);
            } else {
                notifyDataSetChanged();
            }
        }
    };

    @SuppressWarnings("unchecked")
    public WrapperRecyclerViewAdapter(RecyclerView.Adapter adapter) {
        setAdapter(adapter);
    }

    /**
     * Replaces the wrapped adapter; the list is redrawn from the new one.
     */
    @SuppressWarnings("unchecked")
    public void setAdapter(RecyclerView.Adapter adapter) {
        // The old adapter is unregistered first so its later changes no longer reach this list.
        if (mInnerAdapter != null) {
            mInnerAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mInnerAdapter = adapter;
        if (mInnerAdapter != null) {
            mInnerAdapter.registerAdapterDataObserver(mDataObserver);
        }
        // A full refresh, since the row count and the view types may all differ with the new
        // adapter.
        notifyDataSetChanged();
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    /**
     * Sets the footer row, replacing an earlier one.
     */
    public void addFooterView(View footer) {
        // A null footer is rejected with an exception; the same view passed again changes nothing.
        if (footer == null) {
            throw new RuntimeException("footer is null");
        }
        if (mFooterView == footer) {
            return;
        }
        // An earlier footer row goes out as a removal, so its view is never asked to sit in two
        // rows at once.
        removeFooterView();
        mFooterView = footer;
        // The footer's position is the wrapped row count, e.g. 20 rows put it at 20.
        notifyItemInserted(getInnerItemCount());
    }

    public void removeFooterView() {
        if (mFooterView != null) {
            mFooterView = null;
            // Cleared before notifying, so the list already sees the smaller count; the removed
            // row sat at the wrapped count.
            notifyItemRemoved(getInnerItemCount());
        }
    }

    public View getFooterView() {
        return mFooterView;
    }

    public boolean hasFooterView() {
        return mFooterView != null;
    }

    public boolean isFooter(int position) {
        return mFooterView != null && position == getInnerItemCount();
    }

    private int getInnerItemCount() {
        return mInnerAdapter == null ? 0 : mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        // Example: 20 wrapped rows and a footer give 21; no wrapped adapter and no footer give 0.
        return getInnerItemCount() + (mFooterView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooter(position)) {
            return TYPE_FOOTER_VIEW;
        }
        // Reached only for positions below the wrapped count, which exist only while a wrapped
        // adapter is set.
        return mInnerAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        if (isFooter(position)) {
            // The footer row has no stable id.
            return RecyclerView.NO_ID;
        }
        return mInnerAdapter.getItemId(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer is told apart by this type alone. Layout params are given only if the view
        // has none; LoadingFooter already sets its own.
        if (viewType == TYPE_FOOTER_VIEW) {
            if (mFooterView.getLayoutParams() == null) {
                mFooterView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new FooterViewHolder(mFooterView);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer shows whatever state its view holds, so binding does nothing for it.
        if (holder instanceof FooterViewHolder) {
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof FooterViewHolder) {
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (mInnerAdapter != null) {
            mInnerAdapter.onAttachedToRecyclerView(recyclerView);
        }
        // The span lookup is wrapped only if a GridLayoutManager is already set when the adapter
        // is attached.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // The footer takes a whole line of a grid.
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The lookup present now is kept and still answers for the wrapped rows.
            final GridLayoutManager.SpanSizeLookup innerLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isFooter(position)) {
                        // Example: with 3 spans the footer row takes all 3 and so fills a line of
                        // its own.
                        return gridLayoutManager.getSpanCount();
                    }
                    return innerLookup != null ? innerLookup.getSpanSize(position) : 1;
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mInnerAdapter != null) {
            mInnerAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof FooterViewHolder) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // In a staggered grid the footer is set to full span each time it is attached to the
            // window.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
            return;
        }
        mInnerAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof FooterViewHolder) {
            return;
        }
        mInnerAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof FooterViewHolder) {
            return;
        }
        mInnerAdapter.onViewRecycled(holder);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        if (holder instanceof FooterViewHolder) {
            // false tells RecyclerView not to recycle a footer holder that failed to recycle.
            return false;
        }
        return mInnerAdapter.onFailedToRecycleView(holder);
    }

    /**
     * Marks the footer row; every override checks for this class to keep footer holders away from
     * the wrapped adapter.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
