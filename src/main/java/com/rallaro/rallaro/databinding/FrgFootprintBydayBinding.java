/*
 * Wraps the inflated footprint page so that code can reach its pull-to-refresh container and its
 * list. bind checks the root's tag, mapBindings fills a 3-slot array in one walk, and the
 * constructor casts slot 1 to PullToRefreshLayout, slot 2 to PullListView and slot 0 to the
 * RelativeLayout root. The dirty flag, guarded by the object's lock, is the only state:
 * invalidateAll sets it and asks for a rebind, and executeBindings just clears it.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.rallaro.rallaro.R;

/**
 * Holds the views of the frg_footprint_byday layout, a pull-to-refresh list of a footprint's days
 * (the sibling of frg_footprint_bydate). It has no variables to bind.
 */
public class FrgFootprintBydayBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_pull, 1);
        // Both custom views get their own slot, so mapBindings finds each by id wherever it sits
        // in the tree.
        sViewsWithIds.put(R.id.listview, 2);
    }

    private long mDirtyFlags = -1L;

    // views
    public final com.rallaro.rallaro.wight.refresh.PullListView listview;
    public final com.rallaro.rallaro.wight.refresh.PullToRefreshLayout llPull;
    private final android.widget.RelativeLayout mboundView0;

    public FrgFootprintBydayBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // Throws ClassCastException if the view at ll_pull is not a PullToRefreshLayout; the same
        // holds for listview on the next line.
        this.llPull = (com.rallaro.rallaro.wight.refresh.PullToRefreshLayout) bindings[1];
        this.listview = (com.rallaro.rallaro.wight.refresh.PullListView) bindings[2];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is ever set here; one bit stands for the whole layout, since
                // nothing is bound to data.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FrgFootprintBydayBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/frg_footprint_byday_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FrgFootprintBydayBinding(bindingComponent, view);
    }
}
