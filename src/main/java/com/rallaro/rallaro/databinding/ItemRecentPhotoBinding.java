/*
 * Finds the one thumbnail ImageView of item_recent_photo inside a FrameLayout root and keeps it as
 * a public field for the adapter to load into. The dirty flag is guarded by a lock and only
 * records a pending rebind. executeBindings clears it, since no view depends on a variable.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.rallaro.rallaro.R;

/**
 * Holds the views of the item_recent_photo layout, one thumbnail of the recent photos strip. It
 * has no variables to bind.
 */
public class ItemRecentPhotoBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // R.id.iv_photo is the only mapped id and takes slot 1.
        sViewsWithIds.put(R.id.iv_photo, 1);
    }

    /**
     * All bits set marks a new binding as pending until invalidateAll narrows the value and
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    // views
    public final android.widget.ImageView ivPhoto;
    private final android.widget.FrameLayout mboundView0;

    public ItemRecentPhotoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 2 is the root in slot 0 plus ivPhoto in slot 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.ivPhoto = (android.widget.ImageView) bindings[1];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Removes the layout tag after mapping, so the same root fails bind a second time.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // One bit covers the whole layout.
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
        // The switch has no cases, so every id falls through to false.
        switch(variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed field exists, so nothing triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Zeroing under the lock makes hasPendingBindings false until the next invalidateAll.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ItemRecentPhotoBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any tag other than this layout's root tag, including null, throws.
        if (!"layout/item_recent_photo_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemRecentPhotoBinding(bindingComponent, view);
    }
}
