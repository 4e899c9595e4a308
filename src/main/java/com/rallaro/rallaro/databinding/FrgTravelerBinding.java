/*
 * Binds the frg_traveler layout by finding its pull-to-refresh container and the pull list view
 * inside it, rooted in a LinearLayout, and keeping both as public fields. No variables are
 * declared, so the dirty flag only marks whether executeBindings has run since the last
 * invalidateAll, and that run changes no view.
 */
package com.rallaro.rallaro.databinding;

import android.view.View;

import com.rallaro.rallaro.R;

/**
 * Binding for frg_traveler: the travelers list inside the pull-to-refresh layout.
 */
public class FrgTravelerBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // R.id.ll_pull takes slot 1 and R.id.listview slot 2, which is why listview is cast from
        // bindings[2].
        sViewsWithIds.put(R.id.ll_pull, 1);
        sViewsWithIds.put(R.id.listview, 2);
    }
    public final com.rallaro.rallaro.wight.refresh.PullListView listview;
    public final com.rallaro.rallaro.wight.refresh.PullToRefreshLayout llPull;
    private final android.widget.LinearLayout mboundView0;

    public FrgTravelerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array size 3 is slot 0 for the root plus the two mapped ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.listview = (com.rallaro.rallaro.wight.refresh.PullListView) bindings[2];
        this.llPull = (com.rallaro.rallaro.wight.refresh.PullToRefreshLayout) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Drops the layout tag after mapBindings has used it, so this root cannot pass bind a
        // second time.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind; with no variables, that rebind only
        // clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit suffices because no variable or expression needs its own bit.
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
            // Every variable id is refused, so the caller is told nothing was stored.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Never requests a rebind, since no observable field is tracked.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flag is read and zeroed in one locked step, so hasPendingBindings sees either
            // the old or the cleared value, never a mix.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // No variables and no expressions: nothing to bind.
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    public static FrgTravelerBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws unless the tag matches this layout's root tag exactly.
        if (!"layout/frg_traveler_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FrgTravelerBinding(bindingComponent, view);
    }
}
