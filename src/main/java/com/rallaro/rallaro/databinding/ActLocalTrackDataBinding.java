/*
 * Provides final fields for the views of an inflated act_local_track_data layout, including the
 * ListView named recyclerView. bind() accepts only a root tagged for this layout. The constructor
 * resolves the slots from mapBindings with sViewsWithIds, then invalidateAll() marks a rebind as
 * due. mDirtyFlags, the one piece of state this class changes, is written and read only inside
 * synchronized blocks.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.rallaro.rallaro.R;

/**
 * Binding for act_local_track_data: its own title bar (back, title, share) over the list of
 * track parts; no bound variables.
 */
public class ActLocalTrackDataBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView ivBack;
    public final ImageView ivSetting;
    public final ListView recyclerView;
    public final TextView tvTitle;
    private long mDirtyFlags;
    private final LinearLayout mboundView0;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.iv_setting, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
    }

    public ActLocalTrackDataBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Five slots: root, back icon, title, ivSetting and the list, at indices 0 to 4.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ivBack = (ImageView) bindings[1];
        this.tvTitle = (TextView) bindings[2];
        this.ivSetting = (ImageView) bindings[3];
        // Slot 4 is cast to ListView, so the view at R.id.recycler_view must be a ListView.
        this.recyclerView = (ListView) bindings[4];
        setRootTag(root);
        // Requested after all fields are set, so the first rebind runs on a complete binding.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Narrows the -1 set in the constructor to the single flag 1.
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
        // No variable id is handled, so the answer is false for all of them.
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Read and cleared in one locked step; afterwards hasPendingBindings() returns false
            // until the next invalidateAll().
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    /**
     * Only a root view tagged "layout/act_local_track_data_0" is accepted.
     */
    public static ActLocalTrackDataBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/act_local_track_data_0".equals(view.getTag())) {
            return new ActLocalTrackDataBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
