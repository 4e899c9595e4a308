/*
 * Binds the views of the feedback details layout. The constructor makes one pass over the view
 * tree to find the LinearLayout root, an included title bar and four views with ids, then stores
 * each in a final field and marks everything dirty. One dirty-flag word holds the rebind state.
 * invalidateAll, hasPendingBindings and executeBindings share it under the instance lock, and each
 * also passes the call on to the included title bar binding, so the two refresh together. The
 * static bind method is the checked way in for a root view that is already inflated.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.rallaro.rallaro.R;

public class ActFeedbackDetailsBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Six slots: 0 is the root, 1 is the title bar included inside slot 0, and 2 to 5 are the
        // views listed in sViewsWithIds. The same count is passed to mapBindings, so adding a view
        // means raising both numbers.
        sIncludes = new IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[] {"new_include_titlebar"}, new int[] {1}, new int[] {R.layout.new_include_titlebar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_content, 3);
        sViewsWithIds.put(R.id.iv_pic, 4);
        sViewsWithIds.put(R.id.btn_logout, 5);
    }
    // views
    public final android.widget.Button btnLogout;
    public final android.widget.ImageView ivPic;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView tvContent;
    public final android.widget.TextView tvTitle;

    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows the word to the single bit 0x1.
     */
    private long mDirtyFlags = -1L;
    private final NewIncludeTitlebarBinding titlebarBinding;
    public ActFeedbackDetailsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnLogout = (android.widget.Button) bindings[5];
        this.ivPic = (android.widget.ImageView) bindings[4];
        this.titlebarBinding = (NewIncludeTitlebarBinding) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root, so the view's plain tag is free
        // again.
        this.mboundView0.setTag(null);
        this.tvContent = (android.widget.TextView) bindings[3];
        this.tvTitle = (android.widget.TextView) bindings[2];
        setRootTag(root);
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

    public static ActFeedbackDetailsBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/act_feedback_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActFeedbackDetailsBinding(bindingComponent, view);
    }
}
