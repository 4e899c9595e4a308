/*
 * Binds the inflated map-style dialog so that callers get its grid as the gvMap field. bind checks
 * the root's tag, and the constructor has mapBindings fill a 2-slot array, with the root in slot 0
 * and gv_map in slot 1. A single dirty-flag word under the object's lock links the remaining
 * methods: invalidateAll sets it and requests a rebind, and executeBindings only resets it, since
 * nothing in the layout is bound to data.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import com.rallaro.rallaro.R;

/**
 * Binding for dialog_choose_map_style: the grid of map styles; no bound variables.
 */
public class DialogChooseMapStyleBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final GridView gvMap;
    private long mDirtyFlags;
    private final LinearLayout mboundView0;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.gv_map, 1);
    }

    public DialogChooseMapStyleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.gvMap = (GridView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks the binding as pending; 1 is the only bit this layout uses.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for every id, so the caller is told no variable was accepted.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    /**
     * Only a root view tagged "layout/dialog_choose_map_style_0" is accepted.
     */
    public static DialogChooseMapStyleBinding bind(View view, DataBindingComponent bindingComponent) {
        // The string literal comes first, so a view with no tag gives false here rather than a
        // NullPointerException.
        if ("layout/dialog_choose_map_style_0".equals(view.getTag())) {
            return new DialogChooseMapStyleBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
