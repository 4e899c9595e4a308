/*
 * Binds the group main layout: a FrameLayout root holding name, level and join-time text, three
 * tabs with matching indicator lines, a tab bar, a ViewPager and two image buttons. It has no
 * included layouts, so its state is only the dirty-flag word. invalidateAll sets the word and
 * schedules a rebind, hasPendingBindings reads it, and executeBindings clears it. setVariable
 * turns down every id, and the views are reached only through the public fields.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.rallaro.rallaro.R;

public class ActGroupMainBinding extends ViewDataBinding {

    /**
     * Null because nothing is included; mapBindings finds views only through sViewsWithIds.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 13 follow the order below, and slot 0 is kept for the root, which is why 14
        // is passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_name, 1);
        sViewsWithIds.put(R.id.tv_level, 2);
        sViewsWithIds.put(R.id.join_time, 3);
        sViewsWithIds.put(R.id.tab_mes, 4);
        sViewsWithIds.put(R.id.tab_line, 5);
        sViewsWithIds.put(R.id.tab_fan, 6);
        sViewsWithIds.put(R.id.line_mes, 7);
        sViewsWithIds.put(R.id.line_lines, 8);
        sViewsWithIds.put(R.id.line_fan, 9);
        sViewsWithIds.put(R.id.tab_bottom, 10);
        sViewsWithIds.put(R.id.vp_profile, 11);
        sViewsWithIds.put(R.id.btn_close, 12);
        sViewsWithIds.put(R.id.btn_more, 13);
    }
    // views
    public final android.widget.ImageView btnClose;
    public final android.widget.ImageView btnMore;
    public final android.widget.TextView joinTime;
    public final android.view.View lineFan;
    public final android.view.View lineLines;
    public final android.view.View lineMes;
    private final android.widget.FrameLayout mboundView0;
    public final android.view.View tabBottom;
    public final android.widget.TextView tabFan;
    public final android.widget.TextView tabLine;
    public final android.widget.TextView tabMes;
    public final android.widget.TextView tvLevel;
    public final android.widget.TextView tvName;
    public final android.support.v4.view.ViewPager vpProfile;

    private long mDirtyFlags = -1L;
    public ActGroupMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Each cast below has to agree with the view class declared for that id in the layout, or
        // construction throws a ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.btnClose = (android.widget.ImageView) bindings[12];
        this.btnMore = (android.widget.ImageView) bindings[13];
        this.joinTime = (android.widget.TextView) bindings[3];
        this.lineFan = (android.view.View) bindings[9];
        this.lineLines = (android.view.View) bindings[8];
        this.lineMes = (android.view.View) bindings[7];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root among the bound views, so the
        // root's plain tag is free for other use.
        this.mboundView0.setTag(null);
        this.tabBottom = (android.view.View) bindings[10];
        this.tabFan = (android.widget.TextView) bindings[6];
        this.tabLine = (android.widget.TextView) bindings[5];
        this.tabMes = (android.widget.TextView) bindings[4];
        this.tvLevel = (android.widget.TextView) bindings[2];
        this.tvName = (android.widget.TextView) bindings[1];
        this.vpProfile = (android.support.v4.view.ViewPager) bindings[11];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Returns false for any variableId, so callers learn that no value was applied.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the word under the same lock as invalidateAll stops a concurrent
        // invalidation from being wiped out between the read and the reset.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActGroupMainBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/act_group_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActGroupMainBinding(bindingComponent, view);
    }
}
