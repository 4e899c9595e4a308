/*
 * Binds the hot topic layout: a LinearLayout root with an included title bar and one GridView
 * exposed as recycler. The constructor maps three slots, stores the grid and the include binding,
 * tags the root with this binding and invalidates everything. A rebind clears the dirty word and
 * runs the title bar's pending bindings, since this layout has nothing of its own to bind.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.rallaro.rallaro.R;

public class ActHotTopicBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Three slots: the root is 0, the title bar included in the root is 1, and the grid is 2,
        // matching the order the field casts read them.
        sIncludes = new IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[] {"new_include_titlebar"}, new int[] {1}, new int[] {R.layout.new_include_titlebar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler, 2);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.GridView recycler;

    private long mDirtyFlags = -1L;
    private final NewIncludeTitlebarBinding titlebarBinding;
    public ActHotTopicBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.titlebarBinding = (NewIncludeTitlebarBinding) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The field is named recycler, but the view in slot 2 is cast to GridView, so code using
        // it gets an AdapterView and not a RecyclerView.
        this.recycler = (android.widget.GridView) bindings[2];
        setRootTag(root);
        // Runs last so titlebarBinding is already assigned when invalidateAll passes the call to
        // it; calling it earlier would reach a null field.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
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

    public static ActHotTopicBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/act_hot_topic_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActHotTopicBinding(bindingComponent, view);
    }
}
