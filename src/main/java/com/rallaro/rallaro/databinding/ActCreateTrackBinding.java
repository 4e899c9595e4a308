/*
 * Binds the views of the track-creation screen to typed fields: text inputs, a check box, a custom
 * grid, an internal list view and several containers. Slots 2 through 15 come from the id table.
 * Slot 1 has no id entry yet still yields llMain, whose tag is cleared like the root's. The
 * constructor casts each slot from a sixteen-slot array built by mapBindings. The rest of the
 * class only manages one dirty flag: invalidateAll raises it, executeBindings clears it, and
 * hasPendingBindings reads it. No variables are accepted.
 */
package com.rallaro.rallaro.databinding;

import android.view.View;

public class ActCreateTrackBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 1 is deliberately absent from this table; llMain is filled from that slot without an id
     * entry.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.rallaro.rallaro.R.id.et_question, 2);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.tv_description, 3);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.iv_setting, 4);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.iv_date, 5);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.ll_cb, 6);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.cb_recode, 7);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.tv_cb, 8);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.ll_location, 9);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.grid_view, 10);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.et_city, 11);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.iv_close, 12);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.tv_notice, 13);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.view_bottom, 14);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.listview, 15);
    }
    // views
    public final android.widget.CheckBox cbRecode;
    public final android.widget.EditText etCity;
    public final android.widget.EditText etQuestion;
    public final com.rallaro.rallaro.wight.MyGridView gridView;
    public final android.widget.ImageView ivClose;
    /**
     * ivDate and ivSetting hold TextViews, as their casts below require, not ImageViews.
     */
    public final android.widget.TextView ivDate;
    public final android.widget.TextView ivSetting;
    public final com.rallaro.rallaro.wight.refresh.InternalListView listview;
    public final android.widget.LinearLayout llCb;
    public final android.widget.LinearLayout llLocation;
    public final android.widget.LinearLayout llMain;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView tvCb;
    public final android.widget.TextView tvDescription;
    public final android.widget.TextView tvNotice;
    public final android.view.View viewBottom;
    private long mDirtyFlags = -1L;

    public ActCreateTrackBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Sixteen slots: the root at 0, llMain at 1, and fourteen id'd views at 2 to 15.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.cbRecode = (android.widget.CheckBox) bindings[7];
        this.etCity = (android.widget.EditText) bindings[11];
        this.etQuestion = (android.widget.EditText) bindings[2];
        // gridView and listview are cast to the app's own widget classes. The layout must declare
        // those exact types or this cast fails.
        this.gridView = (com.rallaro.rallaro.wight.MyGridView) bindings[10];
        this.ivClose = (android.widget.ImageView) bindings[12];
        this.ivDate = (android.widget.TextView) bindings[5];
        this.ivSetting = (android.widget.TextView) bindings[4];
        this.listview = (com.rallaro.rallaro.wight.refresh.InternalListView) bindings[15];
        this.llCb = (android.widget.LinearLayout) bindings[6];
        this.llLocation = (android.widget.LinearLayout) bindings[9];
        this.llMain = (android.widget.LinearLayout) bindings[1];
        // Both llMain and the root have their tags cleared after being read from their slots, so
        // those tags are not left on the views.
        this.llMain.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvCb = (android.widget.TextView) bindings[8];
        this.tvDescription = (android.widget.TextView) bindings[3];
        this.tvNotice = (android.widget.TextView) bindings[13];
        this.viewBottom = (android.view.View) bindings[14];
        setRootTag(root);
        // Requests the first rebind only after every field, including llMain, has been assigned.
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
            // Only zero versus nonzero matters; the single bit that invalidateAll sets is never
            // examined by itself.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // All ids reach the default, so any variable passed in is rejected with false.
        switch (variableId) {
            default:
                return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields registered, every local field id returns false and triggers
        // nothing.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Clearing under the lock pairs with invalidateAll's locked write, so
            // hasPendingBindings turns false only after this reset.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActCreateTrackBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The check rejects views from other layouts before any slot is cast, so a mismatch
        // surfaces as this message rather than a ClassCastException.
        if (!"layout/act_create_track_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActCreateTrackBinding(bindingComponent, view);
    }
}
