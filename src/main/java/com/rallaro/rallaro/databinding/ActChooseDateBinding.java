/*
 * Exposes the views of the date-choosing screen as typed fields, including a DatePicker from the
 * app's own picker package and a GridView. The static id table assigns eight view ids to slots 1
 * through 8, with slot 0 as the root. The constructor fills a nine-slot array through mapBindings
 * and casts each slot to its field. No variables or observable fields are bound. The dirty flag
 * only records that a rebind was requested, and executeBindings clears it. bind verifies the
 * layout tag before constructing.
 */
package com.rallaro.rallaro.databinding;

import android.view.View;

public class ActChooseDateBinding extends android.databinding.ViewDataBinding {

    /**
     * Null: no included layouts, so the only slots come from the root and the id table.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.rallaro.rallaro.R.id.tv_start, 1);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.tv_sweek, 2);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.tv_end, 3);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.tv_eweek, 4);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.date_picker, 5);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.tv_month, 6);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.grid_view, 7);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.btn_create, 8);
    }
    // views
    public final android.widget.Button btnCreate;
    public final com.rallaro.rallaro.wight.pickerview.DatePicker datePicker;
    public final android.widget.GridView gridView;
    private final android.widget.RelativeLayout rootLayout;
    public final android.widget.TextView tvEnd;
    public final android.widget.TextView tvEweek;
    public final android.widget.TextView tvMonth;
    public final android.widget.TextView tvStart;
    public final android.widget.TextView tvSweek;
    /**
     * Starts at -1, which is nonzero, so hasPendingBindings is true until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ActChooseDateBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The 9 must cover the highest slot in the id table (8) plus the root at 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.btnCreate = (android.widget.Button) bindings[8];
        // The cast requires date_picker in the layout to be this DatePicker type; any other view
        // class throws here.
        this.datePicker = (com.rallaro.rallaro.wight.pickerview.DatePicker) bindings[5];
        this.gridView = (android.widget.GridView) bindings[7];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvEnd = (android.widget.TextView) bindings[3];
        this.tvEweek = (android.widget.TextView) bindings[4];
        this.tvMonth = (android.widget.TextView) bindings[6];
        this.tvStart = (android.widget.TextView) bindings[1];
        this.tvSweek = (android.widget.TextView) bindings[2];
        setRootTag(root);
        // invalidateAll runs only once all fields are set, so a rebind it schedules never sees an
        // unassigned field.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every id reaches the default branch, so setVariable reports that nothing was accepted.
        switch (variableId) {
            default:
                return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a change notification never causes a rebind.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Read and reset under the same lock that invalidateAll uses, so a concurrent
            // invalidate is never overwritten by a stale clear.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActChooseDateBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view not inflated from this layout, or with a null tag, throws with the tag it
        // actually holds.
        if (!"layout/act_choose_date_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActChooseDateBinding(bindingComponent, view);
    }
}
