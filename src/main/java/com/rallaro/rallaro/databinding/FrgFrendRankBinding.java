/*
 * Gives typed access to the views of a ranking layout: a rank row and text, plus a row of five
 * AvatarView slots. The static table assigns ids to slots 1 to 8. The constructor maps the root
 * once and casts each slot into a field. The dirty-flag methods only record and clear a pending
 * rebind, because no variables or observable fields are bound. bind checks the view's tag before
 * it builds an instance.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.wight.AvatarView;

public class FrgFrendRankBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final AvatarView avatar0;
    public final AvatarView avatar1;
    public final AvatarView avatar2;
    public final AvatarView avatar3;
    public final AvatarView avatar4;
    public final LinearLayout llAvatar;
    public final LinearLayout llRank;
    private final RelativeLayout mboundView0;
    public final TextView tvRank;
    private long mDirtyFlags = -1;

    static {
        // The rank row and its text take slots 1 and 2 and the avatar row takes 3. avatar0 to
        // avatar4 follow in order at slots 4 to 8.
        sViewsWithIds.put(R.id.ll_rank, 1);
        sViewsWithIds.put(R.id.tv_rank, 2);
        sViewsWithIds.put(R.id.ll_avatar, 3);
        sViewsWithIds.put(R.id.avatar0, 4);
        sViewsWithIds.put(R.id.avatar1, 5);
        sViewsWithIds.put(R.id.avatar2, 6);
        sViewsWithIds.put(R.id.avatar3, 7);
        sViewsWithIds.put(R.id.avatar4, 8);
    }

    public FrgFrendRankBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 passed to the base class is the number of observable fields to watch. This matches
        // onFieldChange, which reports no change.
        super(bindingComponent, root, 0);
        // The array has 9 slots: the RelativeLayout root at 0 plus id slots 1 to 8.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.avatar0 = (AvatarView) bindings[4];
        this.avatar1 = (AvatarView) bindings[5];
        this.avatar2 = (AvatarView) bindings[6];
        this.avatar3 = (AvatarView) bindings[7];
        this.avatar4 = (AvatarView) bindings[8];
        this.llAvatar = (LinearLayout) bindings[3];
        this.llRank = (LinearLayout) bindings[1];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvRank = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Queues a binding pass. Until executeBindings runs, hasPendingBindings reports true.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            default:
                return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing the flag under the same lock means a concurrent invalidateAll is
            // either seen here or leaves the flag set for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static FrgFrendRankBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag is compared before construction, so a view from another layout fails here with
        // its tag in the message instead of with a cast error later.
        if ("layout/frg_frend_rank_0".equals(view.getTag())) {
            return new FrgFrendRankBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
