/*
 * Wraps an inflated act_choose_conver view tree so callers reach its views as typed fields. bind()
 * accepts only a root carrying this layout's tag. The constructor then resolves the views by index
 * through sViewsWithIds. The dirty-flag methods run the ViewDataBinding rebind cycle, which here
 * has nothing to apply. mDirtyFlags, guarded by this object's lock, is the only state this class
 * changes after construction.
 */
package com.rallaro.rallaro.databinding;

import android.view.View;

import com.rallaro.rallaro.R;

/**
 * Binding for act_choose_conver (the older cover picker): server photo grid, gallery button and
 * the empty notice.
 */
public class ActChooseConverBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array mapBindings returns; slot 0 is kept for the
        // root, so the ids start at 1.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_create, 3);
        sViewsWithIds.put(R.id.iv_photo, 4);
        sViewsWithIds.put(R.id.tv_no_photo, 5);
        sViewsWithIds.put(R.id.grid_view, 6);
    }
    public final android.widget.GridView gridView;
    public final android.widget.ImageView ivBack;
    public final android.widget.ImageView ivPhoto;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView tvCreate;
    public final android.widget.TextView tvNoPhoto;
    public final android.widget.TextView tvTitle;

    public ActChooseConverBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 7 is the root plus the six mapped ids; each cast below must match the view type the
        // layout declares at that id, or construction fails with ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.gridView = (android.widget.GridView) bindings[6];
        this.ivBack = (android.widget.ImageView) bindings[1];
        this.ivPhoto = (android.widget.ImageView) bindings[4];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the plain tag means a later bind() on this same root fails its tag check.
        this.mboundView0.setTag(null);
        this.tvCreate = (android.widget.TextView) bindings[3];
        this.tvNoPhoto = (android.widget.TextView) bindings[5];
        this.tvTitle = (android.widget.TextView) bindings[2];
        setRootTag(root);
        // Runs last so the first rebind is requested only after every field is assigned; it
        // replaces the all-bits initial flag value with 1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locking keeps the long write whole and ordered against the read-and-clear in
        // executeBindings().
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
    public static ActChooseConverBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/act_choose_conver_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActChooseConverBinding(bindingComponent, view);
    }
}
