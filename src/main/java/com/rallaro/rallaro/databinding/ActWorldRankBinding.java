/*
 * Holds typed references to the views of the world-rank screen: a root RelativeLayout, two image
 * views, a title bar LinearLayout, four tab TextViews and a ViewPager. The static id table gives
 * each view a slot number. The constructor has the binding library walk the inflated tree once to
 * fill an array of that many slots, then casts each slot into a field. The layout declares no
 * variables or expressions, so the cycle of invalidateAll, hasPendingBindings and executeBindings
 * only raises and clears a flag and never writes to the views.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.rallaro.rallaro.R;

public class ActWorldRankBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns, for example
     * R.id.tab_friend to slot 7, which the constructor casts into tabFriend. Slot 0 is the root
     * and needs no entry.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_bg, 1);
        sViewsWithIds.put(R.id.ll_titlebar, 2);
        sViewsWithIds.put(R.id.tab_world, 3);
        sViewsWithIds.put(R.id.tab_user, 4);
        sViewsWithIds.put(R.id.iv_back, 5);
        sViewsWithIds.put(R.id.tab_global, 6);
        sViewsWithIds.put(R.id.tab_friend, 7);
        sViewsWithIds.put(R.id.view_pager, 8);
    }

    /**
     * Starts with every bit set, so a new binding reports pending work; invalidateAll lowers it to
     * a single bit and executeBindings resets it to zero.
     */
    private long mDirtyFlags = -1L;
    private final android.widget.RelativeLayout mboundView0;
    public final android.widget.ImageView ivBack;
    public final android.widget.ImageView ivBg;
    public final android.widget.LinearLayout llTitlebar;
    public final android.widget.TextView tabFriend;
    public final android.widget.TextView tabGlobal;
    public final android.widget.TextView tabUser;
    public final android.widget.TextView tabWorld;
    public final android.support.v4.view.ViewPager viewPager;

    public ActWorldRankBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 9 is the slot count: the root at 0 plus the eight ids above. If a view's class doesn't
        // match the cast below, the constructor throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.ivBack = (android.widget.ImageView) bindings[5];
        this.ivBg = (android.widget.ImageView) bindings[1];
        this.llTitlebar = (android.widget.LinearLayout) bindings[2];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root's plain tag held the layout name that bind checks; it is cleared once the tree
        // has been mapped.
        this.mboundView0.setTag(null);
        this.tabFriend = (android.widget.TextView) bindings[7];
        this.tabGlobal = (android.widget.TextView) bindings[6];
        this.tabUser = (android.widget.TextView) bindings[4];
        this.tabWorld = (android.widget.TextView) bindings[3];
        this.viewPager = (android.support.v4.view.ViewPager) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write from interleaving with executeBindings reading and clearing
        // the flag on another thread.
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
        // The layout has no variables, so every id is rejected.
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
            // Taking and zeroing the flags under one lock means a later invalidateAll is not lost;
            // with no expressions, nothing else runs.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * Binds an already inflated root. Its tag must equal the layout name string, otherwise a
     * RuntimeException quoting the tag is thrown; a null tag also fails, because equals(null) is
     * false.
     */
    public static ActWorldRankBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/act_world_rank_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActWorldRankBinding(bindingComponent, view);
    }
}
