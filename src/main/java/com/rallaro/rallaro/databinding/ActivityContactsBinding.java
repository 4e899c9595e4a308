/*
 * Holds typed references to the views of a contacts screen: a root FrameLayout with a background
 * image, back button, search EditText and line view, a selection row with a clear-all button,
 * three RecyclerViews (groups, friends and search results) inside their LinearLayouts, and two
 * TextViews. The id table gives each of the thirteen views a slot from 1 to 13. The constructor
 * fills a 14-slot array from the inflated tree and casts each slot into a field. No variables or
 * expressions exist, so the dirty-flag cycle only sets and clears a flag and writes nothing to the
 * views.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.rallaro.rallaro.R;

public class ActivityContactsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its array slot. For example, R.id.list_search gives slot 12, which the
     * constructor casts into listSearch. The root is slot 0 and has no entry.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_bg, 1);
        sViewsWithIds.put(R.id.btn_back, 2);
        sViewsWithIds.put(R.id.et_search, 3);
        sViewsWithIds.put(R.id.fake_et_line, 4);
        sViewsWithIds.put(R.id.layout_selected, 5);
        sViewsWithIds.put(R.id.btn_clear_all, 6);
        sViewsWithIds.put(R.id.ll_group, 7);
        sViewsWithIds.put(R.id.list_groups, 8);
        sViewsWithIds.put(R.id.layout_friends, 9);
        sViewsWithIds.put(R.id.title_friends, 10);
        sViewsWithIds.put(R.id.list_grappers, 11);
        sViewsWithIds.put(R.id.list_search, 12);
        sViewsWithIds.put(R.id.tv_action_description, 13);
    }

    /**
     * Starts with every bit set, so the binding reports pending work until executeBindings zeroes
     * it; invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;
    public final android.widget.ImageView btnBack;
    public final android.widget.ImageView btnClearAll;
    public final android.widget.EditText etSearch;
    /**
     * Typed as a plain View, so only View methods are available on it without a further cast.
     */
    public final android.view.View fakeEtLine;
    public final android.widget.ImageView ivBg;
    public final android.widget.LinearLayout layoutFriends;
    public final android.widget.LinearLayout layoutSelected;
    public final android.support.v7.widget.RecyclerView listGrappers;
    public final android.support.v7.widget.RecyclerView listGroups;
    public final android.support.v7.widget.RecyclerView listSearch;
    public final android.widget.LinearLayout llGroup;
    private final android.widget.FrameLayout mboundView0;
    public final android.widget.TextView titleFriends;
    public final android.widget.TextView tvActionDescription;

    public ActivityContactsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 14 slots: the root plus thirteen ids. A view whose class doesn't match its cast below
        // throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.btnBack = (android.widget.ImageView) bindings[2];
        this.btnClearAll = (android.widget.ImageView) bindings[6];
        this.etSearch = (android.widget.EditText) bindings[3];
        this.fakeEtLine = (android.view.View) bindings[4];
        this.ivBg = (android.widget.ImageView) bindings[1];
        this.layoutFriends = (android.widget.LinearLayout) bindings[9];
        this.layoutSelected = (android.widget.LinearLayout) bindings[5];
        this.listGrappers = (android.support.v7.widget.RecyclerView) bindings[11];
        this.listGroups = (android.support.v7.widget.RecyclerView) bindings[8];
        this.listSearch = (android.support.v7.widget.RecyclerView) bindings[12];
        this.llGroup = (android.widget.LinearLayout) bindings[7];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's plain tag, which held the layout name that bind checks.
        this.mboundView0.setTag(null);
        this.titleFriends = (android.widget.TextView) bindings[10];
        this.tvActionDescription = (android.widget.TextView) bindings[13];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lock keeps this write from interleaving with executeBindings clearing the
                // flag on another thread.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings through the library; with no expressions, that pass only
        // resets the flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction or any invalidateAll until the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never reports a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags in one locked step keeps a concurrent invalidateAll
            // from being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ActivityContactsBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root's tag must equal this layout name string. Any other value, null included,
        // throws a RuntimeException that quotes the tag.
        if (!"layout/activity_contacts_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityContactsBinding(bindingComponent, view);
    }
}
