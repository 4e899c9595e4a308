/*
 * bind() accepts a root only when its tag names act_create_group. The constructor then pulls the
 * back button, save text, title and three edit fields out of the mapBindings array, using the
 * indices fixed in sViewsWithIds. mDirtyFlags starts with all bits set, becomes 1 when
 * invalidateAll() runs at the end of construction, and is cleared by executeBindings().
 * hasPendingBindings() reports whether it is nonzero.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.rallaro.rallaro.R;

/**
 * Holds the views of the act_create_group layout (editing a group's name, short name and
 * description). It has no variables to bind.
 */
public class ActCreateGroupBinding extends ViewDataBinding {
    /**
     * Null, so mapBindings gets no included-layout table.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn_back, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.btn_save, 3);
        sViewsWithIds.put(R.id.et_group_name, 4);
        sViewsWithIds.put(R.id.et_first_name, 5);
        sViewsWithIds.put(R.id.et_description, 6);
    }

    /**
     * Overwritten with 1 by invalidateAll() before the constructor returns.
     */
    private long mDirtyFlags = -1L;

    // views
    public final android.widget.ImageView btnBack;
    public final android.widget.TextView btnSave;
    public final android.widget.EditText etDescription;
    public final android.widget.EditText etFirstName;
    public final android.widget.EditText etGroupName;
    public final android.widget.TextView tvTitle;
    private final android.widget.LinearLayout mboundView0;

    public ActCreateGroupBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 7 slots: index 0 is the root and 1 to 6 are the ids above, so etDescription lives at 6
        // and btnBack at 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.btnBack = (android.widget.ImageView) bindings[1];
        this.btnSave = (android.widget.TextView) bindings[3];
        this.etDescription = (android.widget.EditText) bindings[6];
        this.etFirstName = (android.widget.EditText) bindings[5];
        this.etGroupName = (android.widget.EditText) bindings[4];
        this.tvTitle = (android.widget.TextView) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // After this the root's plain tag is null, so calling bind() on it again throws.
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
        // The switch has no cases, so every variable id falls through to false.
        switch(variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The read-and-clear happens under the lock, so an invalidateAll() on another thread is
        // either consumed here or left for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActCreateGroupBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/act_create_group_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActCreateGroupBinding(bindingComponent, view);
    }
}
