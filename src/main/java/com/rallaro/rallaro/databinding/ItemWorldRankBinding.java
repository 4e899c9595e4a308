/*
 * Gives typed references to the views of a world-rank row: rank, name, area, distance and two
 * avatar images. It has no variables or observables, so its binding pass only clears the dirty
 * flag. Callers get an instance from bind and fill the views themselves.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;

public class ItemWorldRankBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds  = new SparseIntArray();
    static {
        // The seven views with ids take slots 1 to 7 and the root takes 0, hence 8 slots in
        // mapBindings.
        sViewsWithIds.put(R.id.ll_rank, 1);
        sViewsWithIds.put(R.id.tv_rank, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.tv_area, 4);
        sViewsWithIds.put(R.id.bg_avatar, 5);
        sViewsWithIds.put(R.id.avatar, 6);
        sViewsWithIds.put(R.id.tv_distance, 7);
    }
    // views
    public final ImageView avatar;
    public final ImageView bgAvatar;
    public final LinearLayout llRank;
    private final LinearLayout mboundView0;
    public final TextView tvArea;
    public final TextView tvDistance;
    public final TextView tvName;
    public final TextView tvRank;
    // runtime values
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemWorldRankBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable slots means onFieldChange is never given a field to act on.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.avatar = (ImageView) bindings[6];
        this.bgAvatar = (ImageView) bindings[5];
        this.llRank = (LinearLayout) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvArea = (TextView) bindings[4];
        this.tvDistance = (TextView) bindings[7];
        this.tvName = (TextView) bindings[3];
        this.tvRank = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit keeps hasPendingBindings true until executeBindings clears it.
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
            // Every variable id is refused, so this always returns false.
            return false;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The pass reads and resets the flags under the lock; nothing else is written.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ItemWorldRankBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the layout tag of item_world_rank. Any other tag, or none, throws.
        if (!"layout/item_world_rank_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemWorldRankBinding(bindingComponent, view);
    }
}
