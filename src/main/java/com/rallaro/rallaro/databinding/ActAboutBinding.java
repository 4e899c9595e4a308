/*
 * Holds typed references to the views of the about screen, including a nested title bar binding,
 * and keeps that nested binding's refresh state in step with its own. The static block records
 * which layout is included at slot 1 and which view ids map to slots 2 to 5. The constructor has
 * mapBindings fill a six-slot array in that order and casts each slot to its field. invalidateAll,
 * hasPendingBindings and executeBindings each handle this object's own dirty flag and then forward
 * to the title bar binding, so callers only need to drive this outer binding. bind is the checked
 * entry point.
 */
package com.rallaro.rallaro.databinding;

import android.view.View;

public class ActAboutBinding extends android.databinding.ViewDataBinding {

    /**
     * Six slots: the root at 0, the title bar include at 1, and four views with ids at 2 to 5. The
     * size must match the count of 6 passed to mapBindings in the constructor.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(6);
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(0,
                new String[]{"new_include_titlebar"},
                new int[]{1},
                new int[]{com.rallaro.rallaro.R.layout.new_include_titlebar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.rallaro.rallaro.R.id.iv_about, 2);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.tv_wechat, 3);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.tv_sina, 4);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.tv_version, 5);
    }
    // views
    public final android.widget.ImageView ivAbout;
    private final NewIncludeTitlebarBinding includeTitlebar;
    private final android.widget.RelativeLayout rootLayout;
    public final android.widget.TextView tvSina;
    public final android.widget.TextView tvVersion;
    public final android.widget.TextView tvWechat;
    /**
     * Starts at -1 so the binding reads as dirty before the first invalidateAll. Only zero versus
     * nonzero is ever tested.
     */
    private long mDirtyFlags = -1L;

    public ActAboutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ivAbout = (android.widget.ImageView) bindings[2];
        this.includeTitlebar = (NewIncludeTitlebarBinding) bindings[1];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // The root's tag is cleared once its slot is read; setRootTag then attaches this binding
        // to the root view.
        this.rootLayout.setTag(null);
        this.tvSina = (android.widget.TextView) bindings[4];
        this.tvVersion = (android.widget.TextView) bindings[5];
        this.tvWechat = (android.widget.TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // The included title bar is invalidated too, so a full refresh of this screen also rebinds
        // that layout.
        includeTitlebar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included title bar counts as pending for the whole screen, even when
        // this binding's own flag is zero.
        if (includeTitlebar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables, so every id is refused with false.
        switch (variableId) {
            default:
                return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
            mDirtyFlags = 0;
        }
        // The flag was reset under the lock before this call. An invalidateAll arriving meanwhile
        // sets it again and so triggers another rebind rather than being lost.
        includeTitlebar.executePendingBindings();
    }

    public static ActAboutBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view from any other layout, or one with a null tag, fails this equals check and
        // throws, naming the tag it found.
        if (!"layout/act_about_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActAboutBinding(bindingComponent, view);
    }
}
