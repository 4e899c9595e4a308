/*
 * Wraps the inflated fans page in a binding that exposes its RecyclerView as listFans. bind checks
 * the root's layout tag, mapBindings fills a 2-slot array in a single walk of the tree, and the
 * constructor casts slot 1 to the list and slot 0 to the FrameLayout root. The dirty flag, kept
 * under the object's lock, is all the state: invalidateAll raises it and requests a rebind, and
 * executeBindings lowers it without updating any view.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.rallaro.rallaro.R;

/**
 * Holds the views of the fr_center_fans layout, a grid of users. It has no variables to bind.
 */
public class FrCenterFansBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.list_fans, 1);
    }

    private long mDirtyFlags = -1L;

    // views
    public final android.support.v7.widget.RecyclerView listFans;
    private final android.widget.FrameLayout mboundView0;

    public FrCenterFansBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.listFans = (android.support.v7.widget.RecyclerView) bindings[1];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so the binding can later be looked up from the
        // view.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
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
        // Returns false for every field, so no observed change ever asks for a rebind.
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

    public static FrCenterFansBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root without this exact tag, such as one inflated from another layout, makes bind
        // throw.
        if (!"layout/fr_center_fans_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FrCenterFansBinding(bindingComponent, view);
    }
}
