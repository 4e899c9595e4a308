/*
 * Finds the zoomable picture and the description text of one page of the large picture viewer in
 * an inflated item_to_large_image root and exposes them as fields. The pager code fills them
 * directly. No variables are bound, so invalidateAll, hasPendingBindings and executeBindings only
 * set, test and clear one flag word guarded by a lock.
 */
package com.rallaro.rallaro.databinding;

import android.view.View;

import com.rallaro.rallaro.R;

/**
 * Binding for item_to_large_image, one page of the large picture viewer: the zoomable picture and
 * its description.
 */
public class ItemToLargeImageBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // R.id.iv_pic goes to slot 1 and R.id.tv_description to slot 2, matching the casts below.
        sViewsWithIds.put(R.id.iv_pic, 1);
        sViewsWithIds.put(R.id.tv_description, 2);
    }
    public final com.rallaro.rallaro.wight.cropview.ZoomImageView ivPic;
    private final android.widget.FrameLayout mboundView0;
    public final android.widget.TextView tvDescription;

    public ItemToLargeImageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 3 is the root in slot 0 plus the two mapped ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // The cast needs the view with id iv_pic to be a ZoomImageView in the layout, or it throws
        // ClassCastException.
        this.ivPic = (com.rallaro.rallaro.wight.cropview.ZoomImageView) bindings[1];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the layout tag after mapping, so a second bind on this root fails the tag check.
        this.mboundView0.setTag(null);
        this.tvDescription = (android.widget.TextView) bindings[2];
        // Attaches this binding to the root view for later lookup from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit marks the layout dirty, since there is nothing finer to track.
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
            // No variable ids exist, so every call reports nothing set.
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
            // Zeroing under the lock keeps hasPendingBindings false until the next invalidateAll.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // No variables and no expressions: nothing to bind.
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    public static ItemToLargeImageBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only this layout's exact root tag passes; null or any other tag throws.
        if (!"layout/item_to_large_image_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemToLargeImageBinding(bindingComponent, view);
    }
}
