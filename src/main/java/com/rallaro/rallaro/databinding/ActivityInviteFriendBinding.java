/*
 * Keeps the picked-contacts container, the clear button and the contacts RecyclerView of
 * activity_invite_friend as final fields, mapped once in the constructor. No variables are
 * declared, so setVariable rejects every id. The dirty flag only tracks the rebind that
 * invalidateAll schedules, until executeBindings clears it.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.rallaro.rallaro.R;

/**
 * Holds the views of the activity_invite_friend layout: the chips of the picked contacts, the
 * clear button and the phone contacts list. It has no variables to bind.
 */
public class ActivityInviteFriendBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_selected, 1);
        sViewsWithIds.put(R.id.btn_clear, 2);
        // Slots 1 to 3, with the root at 0, are read back in the same order by the constructor.
        sViewsWithIds.put(R.id.list_contacts, 3);
    }

    /**
     * All bits at first; invalidateAll in the constructor narrows it to 1.
     */
    private long mDirtyFlags = -1L;

    // views
    public final android.widget.ImageView btnClear;
    public final android.widget.LinearLayout layoutSelected;
    public final android.support.v7.widget.RecyclerView listContacts;
    private final android.widget.LinearLayout mboundView0;

    public ActivityInviteFriendBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root plus three ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.btnClear = (android.widget.ImageView) bindings[2];
        // The view at layout_selected must be a LinearLayout in the layout, or this cast throws
        // ClassCastException.
        this.layoutSelected = (android.widget.LinearLayout) bindings[1];
        this.listContacts = (android.support.v7.widget.RecyclerView) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        // The switch has no cases, so every id falls through to return false.
        switch(variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityInviteFriendBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null or foreign tag throws before any cast runs.
        if (!"layout/activity_invite_friend_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityInviteFriendBinding(bindingComponent, view);
    }
}
