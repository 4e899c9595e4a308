/*
 * Holds references to the fans screen: a shared title bar brought in as a nested
 * NewIncludeTitlebarBinding, a fans label, a GridView and an empty-state text. The constructor
 * maps both plain views and the nested binding from one mapBindings pass. Invalidation, pending
 * checks and execution are all passed on to the nested binding, so the title bar refreshes with
 * this screen. bind accepts only a view tagged for this layout.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;

public class ActMyFansBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Five slots in all. The title bar layout is included inside slot 0 (the root) and its
        // binding goes to slot 1, so the ids here start at 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0,
            new String[] {"new_include_titlebar"},
            new int[] {1},
            new int[] {R.layout.new_include_titlebar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_fans, 2);
        sViewsWithIds.put(R.id.grid_view, 3);
        sViewsWithIds.put(R.id.tv_none, 4);
    }
    private long mDirtyFlags = -1L;
    public final GridView gridView;
    private final NewIncludeTitlebarBinding mboundView0;
    private final LinearLayout mboundView01;
    public final TextView tvFans;
    public final TextView tvNone;

    public ActMyFansBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.gridView = (GridView) bindings[3];
        this.mboundView0 = (NewIncludeTitlebarBinding) bindings[1];
        // Slot 0 is the root LinearLayout, even though the field name ends in 01; slot 1 holds the
        // nested title bar binding.
        this.mboundView01 = (LinearLayout) bindings[0];
        this.mboundView01.setTag(null);
        this.tvFans = (TextView) bindings[2];
        this.tvNone = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Also invalidates the included title bar, so both bindings are dirty after construction.
        mboundView0.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work when either this binding or the nested one still has flags set.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is refused.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the title bar's pending bindings as part of this binding's pass, so it is never
        // left dirty after this one executes.
        mboundView0.executePendingBindings();
    }
    public static ActMyFansBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/act_my_fans_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActMyFansBinding(bindingComponent, view);
    }
}
