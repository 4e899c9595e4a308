/*
 * Gives typed access to the views of the background-choosing screen, which has no included layouts
 * and no bound variables. The static id table assigns seven view ids to slots 1 through 7, with
 * slot 0 as the root. The constructor has mapBindings fill an eight-slot array and casts each slot
 * to its field. Refreshing rests on one dirty flag: invalidateAll sets it, executeBindings clears
 * it, and hasPendingBindings reports whether it is set.
 */
package com.rallaro.rallaro.databinding;

import android.view.View;

public class ActChooseBgBinding extends android.databinding.ViewDataBinding {

    /**
     * Null because this layout includes no other layouts, so mapBindings has no include slots to
     * resolve.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.rallaro.rallaro.R.id.btn_back, 1);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.tv_title, 2);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.btn_restore, 3);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.gv_bg, 4);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.btn_close, 5);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.btn_gallery, 6);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.btn_submit, 7);
    }
    // views
    public final android.widget.ImageView btnBack;
    public final android.widget.ImageView btnClose;
    public final android.widget.ImageView btnGallery;
    public final android.widget.Button btnRestore;
    public final android.widget.ImageView btnSubmit;
    public final android.widget.GridView gvBg;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView tvTitle;
    private long mDirtyFlags = -1L;

    public ActChooseBgBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots: the root plus seven views with ids. If a layout view's type differs from
        // its cast here, for example btn_restore no longer being a Button, construction fails with
        // a ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.btnBack = (android.widget.ImageView) bindings[1];
        this.btnClose = (android.widget.ImageView) bindings[5];
        this.btnGallery = (android.widget.ImageView) bindings[6];
        this.btnRestore = (android.widget.Button) bindings[3];
        this.btnSubmit = (android.widget.ImageView) bindings[7];
        this.gvBg = (android.widget.GridView) bindings[4];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvTitle = (android.widget.TextView) bindings[2];
        setRootTag(root);
        // Marking the binding dirty and requesting a rebind comes last, after every field has been
        // assigned.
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
        // The switch is empty, so every variable id falls through to false.
        switch (variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only the flag is reset; no view receives a bound value here.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActChooseBgBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws unless the view carries this layout's tag. A null tag also fails, since equals is
        // called on the string literal.
        if (!"layout/act_choose_bg_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActChooseBgBinding(bindingComponent, view);
    }
}
