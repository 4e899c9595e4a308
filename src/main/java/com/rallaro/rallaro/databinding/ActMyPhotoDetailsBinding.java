/*
 * Holds typed references for the photo details screen: a GridView with an id, plus an included
 * title bar binding inside the root LinearLayout. The constructor has the base class fill three
 * slots and casts each into a field. Invalidation, pending checks and executeBindings are all
 * passed on to the nested title bar binding, and bind checks the layout tag before construction.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.rallaro.rallaro.R;

public class ActMyPhotoDetailsBinding extends ViewDataBinding {
    /**
     * Three slots: root 0, title bar binding 1, grid view 2; this must match the count given to
     * mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);
    private static final SparseIntArray sViewsWithIds;
    public final GridView gridView;
    private final NewIncludeTitlebarBinding mboundView0;
    private final LinearLayout mboundView01;
    private long mDirtyFlags = -1L;

    static {
        // Includes the title bar inside the view in slot 0 and stores its binding in slot 1.
        sIncludes.setIncludes(0, new String[]{"new_include_titlebar"}, new int[]{1}, new int[]{R.layout.new_include_titlebar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.grid_view, 2);
    }

    public ActMyPhotoDetailsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.gridView = (GridView) bindings[2];
        this.mboundView0 = (NewIncludeTitlebarBinding) bindings[1];
        this.mboundView01 = (LinearLayout) bindings[0];
        // The root is found by its binding tag, which is then cleared.
        this.mboundView01.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Invalidates the nested binding so both refresh together.
        this.mboundView0.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Still pending if the nested binding has work, even when this binding's own flag is zero.
        if (!this.mboundView0.hasPendingBindings()) {
            return false;
        }
        return true;
    }

    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Runs the title bar's pending bindings after this binding's flags are cleared.
        this.mboundView0.executePendingBindings();
    }

    /**
     * A null or mismatched tag throws a RuntimeException.
     */
    public static ActMyPhotoDetailsBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/act_my_photo_details_0".equals(view.getTag())) {
            return new ActMyPhotoDetailsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
