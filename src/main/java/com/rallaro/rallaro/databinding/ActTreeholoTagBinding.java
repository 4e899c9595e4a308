/*
 * Binds the back button, the title and create text views, and the two TagLayout containers of
 * act_treeholo_tag to final fields when constructed. Nothing here fills the tag layouts. The only
 * state is the dirty flag, set by invalidateAll and cleared by the executeBindings that
 * requestRebind schedules.
 */
package com.rallaro.rallaro.databinding;

import android.view.View;

import com.rallaro.rallaro.R;

/**
 * Binding for act_treeholo_tag: the flow layouts that receive the activity tags and the location
 * tags.
 */
public class ActTreeholoTagBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_create, 3);
        // Both flow layouts are TagLayouts, so swapping slots 4 and 5 would not throw. It would
        // silently exchange tagActivity and tagLocation.
        sViewsWithIds.put(R.id.tag_activity, 4);
        sViewsWithIds.put(R.id.tag_location, 5);
    }
    public final android.widget.ImageView ivBack;
    private final android.widget.LinearLayout mboundView0;
    public final com.valraren.rallaro.widgetlibrary.TagLayout tagActivity;
    public final com.valraren.rallaro.widgetlibrary.TagLayout tagLocation;
    public final android.widget.TextView tvCreate;
    public final android.widget.TextView tvTitle;

    public ActTreeholoTagBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root at 0 plus ids 1 to 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ivBack = (android.widget.ImageView) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag once the views are mapped; setRootTag then stores this binding on
        // the root.
        this.mboundView0.setTag(null);
        this.tagActivity = (com.valraren.rallaro.widgetlibrary.TagLayout) bindings[4];
        this.tagLocation = (com.valraren.rallaro.widgetlibrary.TagLayout) bindings[5];
        this.tvCreate = (android.widget.TextView) bindings[3];
        this.tvTitle = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Narrows the all-bits start value to one bit, so hasPendingBindings returns true
                // until the rebind runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
            // Returns false for every id, since the layout declares no variables.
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
        // No variables and no expressions: nothing to bind.
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    public static ActTreeholoTagBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Guards the casts in the constructor: a root inflated from another layout throws here,
        // and so does a null tag.
        if (!"layout/act_treeholo_tag_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActTreeholoTagBinding(bindingComponent, view);
    }
}
