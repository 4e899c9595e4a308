/*
 * Builds a binding over the inflated change-type dialog. bind accepts only the tagged root, the
 * constructor lets mapBindings fill a 4-slot array in one walk of the tree, and left, right and
 * recyclerView are cast out of slots 1 to 3. The long mDirtyFlags, read and written only under the
 * object's lock, is the one piece of state. invalidateAll marks it and schedules a rebind, and
 * executeBindings, which has no expressions to evaluate, just zeroes it so that hasPendingBindings
 * turns false.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.rallaro.rallaro.R;

/**
 * Binding for dialog_change_type: a horizontal list of transport types between two scroll
 * arrows; no bound variables.
 */
public class DialogChangeTypeBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView left;
    public final RecyclerView recyclerView;
    public final ImageView right;
    /**
     * Has no initializer; the constructor sets it to -1 after super returns and before
     * invalidateAll narrows it to 1.
     */
    private long mDirtyFlags;
    private final RelativeLayout mboundView0;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.left, 1);
        sViewsWithIds.put(R.id.right, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
    }

    public DialogChangeTypeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Runs before the other fields are assigned, which is harmless because the whole array is
        // already filled.
        this.mboundView0.setTag(null);
        this.left = (ImageView) bindings[1];
        this.right = (ImageView) bindings[2];
        // Throws ClassCastException if the view at recycler_view is not a RecyclerView.
        this.recyclerView = (RecyclerView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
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
     * Only a root view tagged "layout/dialog_change_type_0" is accepted.
     */
    public static DialogChangeTypeBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/dialog_change_type_0".equals(view.getTag())) {
            return new DialogChangeTypeBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
