/*
 * Binds one rank list page of frg_travler_rank. It finds the pull-to-refresh container, the pull
 * list view and the own-rank bar (rl_main) in a LinearLayout root and exposes them as public
 * fields. No variables are declared, so the dirty flag only says whether a rebind is pending.
 * executeBindings clears that flag and leaves every view as the caller set it.
 */
package com.rallaro.rallaro.databinding;

import android.view.View;

import com.rallaro.rallaro.R;

/**
 * Binding for frg_travler_rank, one rank list page: the list inside the pull-to-refresh layout
 * and the own-rank bar.
 */
public class FrgTravlerRankBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots decide the casts below: R.id.ll_pull to 1, R.id.listview to 2 and R.id.rl_main to
        // 3.
        sViewsWithIds.put(R.id.ll_pull, 1);
        sViewsWithIds.put(R.id.listview, 2);
        sViewsWithIds.put(R.id.rl_main, 3);
    }
    public final com.rallaro.rallaro.wight.refresh.PullListView listview;
    public final com.rallaro.rallaro.wight.refresh.PullToRefreshLayout llPull;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.RelativeLayout rlMain;

    public FrgTravlerRankBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array size 4 is slot 0 for the root plus three mapped ids; rlMain reads slot 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.listview = (com.rallaro.rallaro.wight.refresh.PullListView) bindings[2];
        this.llPull = (com.rallaro.rallaro.wight.refresh.PullToRefreshLayout) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the root's layout tag after mapping, so bind rejects this root on any later
        // call.
        this.mboundView0.setTag(null);
        this.rlMain = (android.widget.RelativeLayout) bindings[3];
        setRootTag(root);
        // Flags the binding dirty and asks for a rebind, which here only clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because no variable or expression needs tracking.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
            // Every variable id is refused, telling the caller nothing was set.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so no change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing together under the lock keeps this in step with invalidateAll
            // running on another thread.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // No variables and no expressions: nothing to bind.
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    public static FrgTravlerRankBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag must equal this layout's root tag exactly, or the call throws.
        if (!"layout/frg_travler_rank_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FrgTravlerRankBinding(bindingComponent, view);
    }
}
