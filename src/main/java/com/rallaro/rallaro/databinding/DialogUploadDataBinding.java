/*
 * Gives code a typed handle on the inflated upload dialog. Once bind has checked the root's tag,
 * the constructor asks mapBindings to fill a 4-slot array and casts slots 1 to 3 to the notice
 * text, the progress bar and the rate text. The dirty flag is the only shared state and is touched
 * only under the object's lock. invalidateAll sets it and requests a rebind, and executeBindings
 * clears it because no view values come from bound data.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.rallaro.rallaro.R;

/**
 * Binding for dialog_upload_data: notice, progress bar and percentage; no bound variables.
 */
public class DialogUploadDataBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ProgressBar progressBar;
    public final TextView tvNotice;
    public final TextView tvRate;
    private long mDirtyFlags;
    private final LinearLayout mboundView0;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_notice, 1);
        sViewsWithIds.put(R.id.progress_bar, 2);
        // The order of the puts does not matter; what counts is that each id gets a distinct slot
        // between 1 and 3.
        sViewsWithIds.put(R.id.tv_rate, 3);
    }

    public DialogUploadDataBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // -1 sets all 64 bits, so hasPendingBindings is true from here until the first
        // executeBindings.
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvNotice = (TextView) bindings[1];
        this.progressBar = (ProgressBar) bindings[2];
        this.tvRate = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Returns true between invalidateAll and the next executeBindings; for example, right after
     * construction the flag is 1.
     */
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
     * Only a root view tagged "layout/dialog_upload_data_0" is accepted.
     */
    public static DialogUploadDataBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/dialog_upload_data_0".equals(view.getTag())) {
            return new DialogUploadDataBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
