/*
 * Gives the screen that offers track types the GridView of window_choose_type, found through a
 * one-entry id table. bind checks the root's layout tag before building the binding. The
 * constructor maps the root and the grid, clears the root tag, and calls invalidateAll, which
 * marks one dirty bit and requests a rebind. executeBindings only resets the flags, so nothing
 * here fills the grid.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.rallaro.rallaro.R;

/**
 * Holds the views of the window_choose_type layout, a grid of track types to choose from (as in
 * dialog_choose). It has no variables to bind.
 */
public class WindowChooseTypeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The grid takes slot 1 and the root LinearLayout takes slot 0, which is why mapBindings
        // is given a count of 2.
        sViewsWithIds.put(R.id.gv_track_icons, 1);
    }

    private long mDirtyFlags = -1L;

    // views
    public final android.widget.GridView gvTrackIcons;
    private final android.widget.LinearLayout mboundView0;

    public WindowChooseTypeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.gvTrackIcons = (android.widget.GridView) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough, because the only thing tracked is whether a rebind is needed.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flags are nonzero from invalidateAll until executeBindings clears them.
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

    public static WindowChooseTypeBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // An untagged view, or one from another layout, throws with the tag it carried.
        if (!"layout/window_choose_type_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WindowChooseTypeBinding(bindingComponent, view);
    }
}
