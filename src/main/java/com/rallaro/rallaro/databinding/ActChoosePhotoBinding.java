/*
 * Exposes the views of an inflated act_choose_photo layout as final fields. The static table gives
 * every view id its index in the array mapBindings fills, and the constructor casts each slot. The
 * dirty-flag methods plug this object into the ViewDataBinding rebind cycle, which finds nothing
 * to apply because the layout has no expressions. Only mDirtyFlags changes after construction,
 * always under the object's lock.
 */
package com.rallaro.rallaro.databinding;

import android.view.View;

import com.rallaro.rallaro.R;

/**
 * Binding for act_choose_photo: the grid of local photos and the notice shown when there are
 * none.
 */
public class ActChoosePhotoBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_create, 3);
        sViewsWithIds.put(R.id.tv_none, 4);
        sViewsWithIds.put(R.id.grid_view, 5);
    }
    public final android.widget.GridView gridView;
    public final android.widget.ImageView ivBack;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView tvCreate;
    public final android.widget.TextView tvNone;
    public final android.widget.TextView tvTitle;

    public ActChoosePhotoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 6 covers the root at index 0 plus the five mapped ids; a change to the table
        // needs a matching change to this count.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.gridView = (android.widget.GridView) bindings[5];
        this.ivBack = (android.widget.ImageView) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // With its plain tag cleared, the root fails the check in bind(), so calling bind() on
        // this root a second time throws.
        this.mboundView0.setTag(null);
        this.tvCreate = (android.widget.TextView) bindings[3];
        this.tvNone = (android.widget.TextView) bindings[4];
        this.tvTitle = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending; after construction that is the 1 set by
            // invalidateAll(), until executeBindings() runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // No variables and no expressions: nothing to bind.
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Throws RuntimeException for any root whose tag is not this layout's, including a null tag.
     */
    public static ActChoosePhotoBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/act_choose_photo_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActChoosePhotoBinding(bindingComponent, view);
    }
}
