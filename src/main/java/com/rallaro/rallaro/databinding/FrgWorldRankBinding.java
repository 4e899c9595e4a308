/*
 * Binds the views of the world-rank screen (a pull-to-refresh list, a rank row and a bottom bar
 * holding an avatar, name, area and distance) to typed public fields. The static id table gives
 * each view a slot in the array that mapBindings fills, and the constructor casts each slot into
 * its field. The layout declares no variables or observable fields, so the dirty flag is the only
 * state: setting a variable or reporting a field change does nothing, and executeBindings only
 * clears the flag.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.wight.AvatarView;
import com.rallaro.rallaro.wight.refresh.PullListView;
import com.rallaro.rallaro.wight.refresh.PullToRefreshLayout;

public class FrgWorldRankBinding extends ViewDataBinding {
    /**
     * With no included layouts, mapBindings searches for no child bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots start at 1 because slot 0 is the root LinearLayout; nine ids plus the root give the
     * count of 10 passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds;
    public final AvatarView avatar;
    public final PullListView listview;
    public final LinearLayout llBottom;
    public final PullToRefreshLayout llPull;
    public final LinearLayout llRank;
    /**
     * All bits set (-1) means the binding counts as pending from construction until the first
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout mboundView0;
    public final TextView tvArea;
    public final TextView tvDistance;
    public final TextView tvName;
    public final TextView tvRank;

    static {
        sViewsWithIds = new SparseIntArray();
        FrgWorldRankBinding.sViewsWithIds.put(R.id.ll_pull, 1);
        FrgWorldRankBinding.sViewsWithIds.put(R.id.listview, 2);
        FrgWorldRankBinding.sViewsWithIds.put(R.id.ll_bottom, 3);
        FrgWorldRankBinding.sViewsWithIds.put(R.id.ll_rank, 4);
        FrgWorldRankBinding.sViewsWithIds.put(R.id.tv_rank, 5);
        FrgWorldRankBinding.sViewsWithIds.put(R.id.tv_name, 6);
        FrgWorldRankBinding.sViewsWithIds.put(R.id.tv_area, 7);
        FrgWorldRankBinding.sViewsWithIds.put(R.id.avatar, 8);
        FrgWorldRankBinding.sViewsWithIds.put(R.id.tv_distance, 9);
    }

    public FrgWorldRankBinding(final DataBindingComponent bindingComponent, final View root) {
        // The 0 means the binding observes no model fields.
        super(bindingComponent, root, 0);
        // Root must be an inflated frg_world_rank layout; a view whose id appears in the table
        // lands in that slot, e.g. R.id.avatar goes to slot 8 and becomes avatar.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, FrgWorldRankBinding.sIncludes, FrgWorldRankBinding.sViewsWithIds);
        this.avatar = (AvatarView) bindings[8];
        this.listview = (PullListView) bindings[2];
        this.llBottom = (LinearLayout) bindings[3];
        this.llPull = (PullToRefreshLayout) bindings[1];
        this.llRank = (LinearLayout) bindings[4];
        (this.mboundView0 = (LinearLayout) bindings[0]).setTag(null);
        this.tvArea = (TextView) bindings[7];
        this.tvDistance = (TextView) bindings[9];
        this.tvName = (TextView) bindings[6];
        this.tvRank = (TextView) bindings[5];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public static FrgWorldRankBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // Only a view carrying this exact layout tag is accepted, so a null tag or another
        // layout's tag throws before any cast can fail.
        if (!"layout/frg_world_rank_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FrgWorldRankBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        this.requestRebind();
    }

    /**
     * With no child bindings, pending work means only that some dirty bit is still set.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No variable id is recognised, so every call returns false.
     */
    public boolean setVariable(final int variableId, final Object variable) {
        return false;
    }

    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            final long mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }
}
