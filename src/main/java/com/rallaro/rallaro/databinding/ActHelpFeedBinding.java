/*
 * Binds the help and feedback layout: a LinearLayout root with an included title bar, a ListView
 * and a button. The constructor maps the tree once, keeps the views in final fields and marks them
 * dirty. Later invalidations and executions go through the dirty-flag word and are passed on to
 * the included title bar binding, so callers can drive both through this object alone.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.rallaro.rallaro.R;

public class ActHelpFeedBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Four slots: root 0, title bar 1, listview 2 and button 3. The first argument of
        // setIncludes names slot 0 as the parent that holds the include.
        sIncludes = new IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[] {"new_include_titlebar"}, new int[] {1}, new int[] {R.layout.new_include_titlebar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.listview, 2);
        sViewsWithIds.put(R.id.btn_logout, 3);
    }
    // views
    public final android.widget.Button btnLogout;
    public final android.widget.ListView listview;
    private final android.widget.LinearLayout mboundView0;

    private long mDirtyFlags = -1L;
    private final NewIncludeTitlebarBinding titlebarBinding;
    public ActHelpFeedBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.btnLogout = (android.widget.Button) bindings[3];
        this.listview = (android.widget.ListView) bindings[2];
        this.titlebarBinding = (NewIncludeTitlebarBinding) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Passing the call on keeps the include's own dirty flags in step, since its views refresh
        // only through its own executeBindings.
        titlebarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titlebarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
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
        titlebarBinding.executePendingBindings();
    }

    public static ActHelpFeedBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root whose tag is null or names another layout is rejected here. Binding the wrong
        // inflated view then fails at once, not later at a cast.
        if (!"layout/act_help_feed_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActHelpFeedBinding(bindingComponent, view);
    }
}
