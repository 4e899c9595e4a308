/*
 * Maps the ViewPager, the cover row with its button, and the delete row of act_to_large_pic into
 * final fields on construction. With no variables or expressions, the only state is the dirty
 * flag. invalidateAll sets it, requestRebind schedules the rebind, and executeBindings clears it.
 */
package com.rallaro.rallaro.databinding;

import android.view.View;

import com.rallaro.rallaro.R;

/**
 * Binding for act_to_large_pic: the outer picture pager and the cover and delete actions.
 */
public class ActToLargePicBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_pager, 1);
        // ll_conver and btn_conver are separate slots, 2 and 3, so both the row and the image
        // inside it are reachable.
        sViewsWithIds.put(R.id.ll_conver, 2);
        sViewsWithIds.put(R.id.btn_conver, 3);
        sViewsWithIds.put(R.id.ll_delete, 4);
    }
    public final android.widget.ImageView btnConver;
    public final android.widget.LinearLayout llConver;
    public final android.widget.LinearLayout llDelete;
    private final android.widget.RelativeLayout mboundView0;
    public final android.support.v4.view.ViewPager viewPager;

    public ActToLargePicBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root at 0 and the four ids at 1 to 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.btnConver = (android.widget.ImageView) bindings[3];
        this.llConver = (android.widget.LinearLayout) bindings[2];
        this.llDelete = (android.widget.LinearLayout) bindings[4];
        // The root here is a RelativeLayout, so the layout's root must be one, or this cast throws
        // ClassCastException.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slot 1 is the v4 ViewPager; the layout must declare that class at view_pager.
        this.viewPager = (android.support.v4.view.ViewPager) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // After this, hasPendingBindings returns true until the scheduled executeBindings
                // runs.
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
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable objects are registered, so no field change can
        // trigger a rebind.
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
    public static ActToLargePicBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Fails for a null tag as well, because equals is called on the literal.
        if (!"layout/act_to_large_pic_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActToLargePicBinding(bindingComponent, view);
    }
}
