/*
 * Turns the inflated dialog view into a binding whose three button fields come from one
 * mapBindings pass. The static map gives btn_camera, btn_library and btn_cancel slots 1 to 3, slot
 * 0 holds the root, and the constructor casts each slot to its field's type. Only the dirty flag
 * is shared state: invalidateAll sets it and asks for a rebind, hasPendingBindings reads it, and
 * executeBindings resets it to 0 without touching any view.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.rallaro.rallaro.R;

/**
 * Holds the views of the dialog_add_pic layout: the choice between taking a photo and picking one
 * from the library, and a cancel button. It has no variables to bind.
 */
public class DialogAddPicBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn_camera, 1);
        sViewsWithIds.put(R.id.btn_library, 2);
        sViewsWithIds.put(R.id.btn_cancel, 3);
    }

    private long mDirtyFlags = -1L;

    // views
    public final android.widget.Button btnCamera;
    public final android.widget.Button btnCancel;
    public final android.widget.Button btnLibrary;
    private final android.widget.LinearLayout mboundView0;

    public DialogAddPicBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 4 covers the root and the three mapped ids; a mapped id absent from the inflated
        // tree leaves its slot, and so its field, null.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.btnCamera = (android.widget.Button) bindings[1];
        this.btnLibrary = (android.widget.Button) bindings[2];
        this.btnCancel = (android.widget.Button) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag after mapping, so a second bind on the same view no longer
        // finds the tag and throws.
        this.mboundView0.setTag(null);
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

    /**
     * Any other tag, including none, throws RuntimeException before a binding is built.
     */
    public static DialogAddPicBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/dialog_add_pic_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogAddPicBinding(bindingComponent, view);
    }
}
