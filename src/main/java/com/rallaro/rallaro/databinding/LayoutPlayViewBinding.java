/*
 * Wraps an inflated layout_play_view tree and gives the play button, progress bar and
 * remaining-time text to the code that shows a voice message. bind checks the root's layout tag
 * and then builds the binding. The constructor finds the three views through the static id table,
 * clears the root tag and calls invalidateAll, which sets one dirty bit and asks the base class
 * for a rebind. executeBindings only clears that bit, because there are no expressions to apply.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.rallaro.rallaro.R;

/**
 * Holds the views of the layout_play_view layout (play button, progress and time of a voice
 * message). It has no variables to bind.
 */
public class LayoutPlayViewBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each layout id maps to its slot in the array that mapBindings fills. Slot 0 is the root,
        // so the constructor reads the button, progress bar and text from slots 1 to 3.
        sViewsWithIds.put(R.id.btn_play, 1);
        sViewsWithIds.put(R.id.progress, 2);
        sViewsWithIds.put(R.id.tv_time_left, 3);
    }

    private long mDirtyFlags = -1L;

    // views
    public final android.widget.ImageView btnPlay;
    public final android.widget.ProgressBar progress;
    public final android.widget.TextView tvTimeLeft;
    private final android.widget.LinearLayout mboundView0;

    public LayoutPlayViewBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 4 is the root in slot 0 plus the three mapped ids, which is the highest slot
        // plus one.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.btnPlay = (android.widget.ImageView) bindings[1];
        this.progress = (android.widget.ProgressBar) bindings[2];
        this.tvTimeLeft = (android.widget.TextView) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag held the layout tag checked in bind and is cleared after mapping;
        // setRootTag then stores this binding on the root.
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
            // A set bit, including the one from invalidateAll, means executeBindings has not run
            // since.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static LayoutPlayViewBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view from another layout, or one with no tag at all, is rejected here with a
        // RuntimeException that shows the tag it carried.
        if (!"layout/layout_play_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutPlayViewBinding(bindingComponent, view);
    }
}
