/*
 * Finds the one sticker ImageView of item_sticker inside a FrameLayout root and exposes it as a
 * public field for the adapter to fill. A dirty flag guarded by a lock tracks whether a rebind was
 * requested. executeBindings only clears that flag, because no variable is bound.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.rallaro.rallaro.R;

/**
 * Holds the views of the item_sticker layout, one sticker of the strip. It has no variables to
 * bind.
 */
public class ItemStickerBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // R.id.iv_sticker is the only mapped id and sits in slot 1.
        sViewsWithIds.put(R.id.iv_sticker, 1);
    }

    /**
     * Starts with every bit set, so a new binding reports pending work until executeBindings runs.
     */
    private long mDirtyFlags = -1L;

    // views
    public final android.widget.ImageView ivSticker;
    private final android.widget.FrameLayout mboundView0;

    public ItemStickerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 2 is slot 0 for the root plus slot 1 for ivSticker.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.ivSticker = (android.widget.ImageView) bindings[1];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the layout tag once mapping has read it, so bind refuses this root later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // A single bit stands for the whole layout.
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
        // The empty switch sends every id to false.
        switch(variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so no change requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and zeroes the flag under the lock, in step with invalidateAll on another
            // thread.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ItemStickerBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag must match exactly, or the call throws.
        if (!"layout/item_sticker_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemStickerBinding(bindingComponent, view);
    }
}
