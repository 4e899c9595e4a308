/*
 * Exposes the views of the position-editing screen as typed fields: a description input, an image,
 * two TagLayouts from a widget library, location text views and a publish check box. The id table
 * maps ten view ids to slots 1 through 10, and the constructor casts each slot of an eleven-slot
 * array from mapBindings. No layout variables or observed fields exist. The single dirty flag only
 * tracks whether invalidateAll has requested a rebind that executeBindings has not yet processed.
 * bind refuses views whose tag does not name this layout.
 */
package com.rallaro.rallaro.databinding;

import android.view.View;

public class ActEditPositionBinding extends android.databinding.ViewDataBinding {

    /**
     * Null because this layout has no included layouts to map.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.rallaro.rallaro.R.id.et_destription, 1);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.iv_pic, 2);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.tv_choose, 3);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.iv_tag, 4);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.tag_layout, 5);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.tag_layout_location, 6);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.tv_city, 7);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.ll_location, 8);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.tv_latlon, 9);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.cb_publish, 10);
    }
    // views
    public final android.widget.CheckBox cbPublish;
    public final android.widget.EditText etDestription;
    public final android.widget.ImageView ivPic;
    /**
     * ivTag holds a TextView, as its cast below shows, not an image view.
     */
    public final android.widget.TextView ivTag;
    public final android.widget.LinearLayout llLocation;
    private final android.widget.RelativeLayout rootLayout;
    public final com.valraren.rallaro.widgetlibrary.TagLayout tagLayout;
    public final com.valraren.rallaro.widgetlibrary.TagLayout tagLayoutLocation;
    public final android.widget.TextView tvChoose;
    public final android.widget.TextView tvCity;
    public final android.widget.TextView tvLatlon;
    /**
     * Initialised to -1 so the binding is pending from construction until executeBindings first
     * clears it.
     */
    private long mDirtyFlags = -1L;

    public ActEditPositionBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eleven slots: the root at 0 plus the ten ids at 1 to 10.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.cbPublish = (android.widget.CheckBox) bindings[10];
        this.etDestription = (android.widget.EditText) bindings[1];
        this.ivPic = (android.widget.ImageView) bindings[2];
        this.ivTag = (android.widget.TextView) bindings[4];
        this.llLocation = (android.widget.LinearLayout) bindings[8];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // tag_layout and tag_layout_location must both be the library's TagLayout in the layout;
        // any other type fails these casts.
        this.tagLayout = (com.valraren.rallaro.widgetlibrary.TagLayout) bindings[5];
        this.tagLayoutLocation = (com.valraren.rallaro.widgetlibrary.TagLayout) bindings[6];
        this.tvChoose = (android.widget.TextView) bindings[3];
        this.tvCity = (android.widget.TextView) bindings[7];
        this.tvLatlon = (android.widget.TextView) bindings[9];
        setRootTag(root);
        // Scheduled last, so a rebind never runs against half-assigned fields.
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
            // Any nonzero value counts as pending; the constructor's invalidateAll leaves it at 1
            // until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Falls straight to default: every variable id returns false.
        switch (variableId) {
            default:
                return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field ids are registered, so notifications are ignored and return false.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Reset inside the lock so it cannot interleave with invalidateAll's write. No view
            // values are set after the reset.
            mDirtyFlags = 0;
        }
    }

    public static ActEditPositionBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Guards against binding a view from another layout; a null tag fails too, because equals
        // is invoked on the literal.
        if (!"layout/act_edit_position_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActEditPositionBinding(bindingComponent, view);
    }
}
