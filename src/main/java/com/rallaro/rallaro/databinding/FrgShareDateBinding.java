/*
 * Gives typed access to the views of a layout with date, month, location and coordinate text, a
 * track-type image, a change button and a RecyclerView. Twelve ids map to slots 1 to 12. The
 * constructor fills a 13-slot array once and casts each slot to its field. No variables or
 * observable fields are bound, so invalidateAll, hasPendingBindings and executeBindings only set,
 * test and clear the dirty flag. bind returns an instance only for a view tagged as this layout's
 * root.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;

public class FrgShareDateBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView bgBottom;
    public final Button btnChange;
    public final ImageView ivPic;
    public final ImageView ivTrackType;
    public final LinearLayout llMain;
    private final LinearLayout mboundView0;
    public final RecyclerView recyclerView;
    public final RelativeLayout rlMain;
    public final TextView tvDate;
    public final TextView tvDayMonth;
    public final TextView tvLatlon;
    public final TextView tvLocation;
    public final TextView tvMonth;
    private long mDirtyFlags = -1;

    static {
        // Slots run 1 to 12, with tv_date last at 12, so the array needs 13 entries including the
        // root at 0.
        sViewsWithIds.put(R.id.ll_main, 1);
        sViewsWithIds.put(R.id.rl_main, 2);
        sViewsWithIds.put(R.id.iv_pic, 3);
        sViewsWithIds.put(R.id.tv_month, 4);
        sViewsWithIds.put(R.id.recycler_view, 5);
        sViewsWithIds.put(R.id.tv_day_month, 6);
        sViewsWithIds.put(R.id.bg_bottom, 7);
        sViewsWithIds.put(R.id.iv_track_type, 8);
        sViewsWithIds.put(R.id.tv_location, 9);
        sViewsWithIds.put(R.id.tv_latlon, 10);
        sViewsWithIds.put(R.id.btn_change, 11);
        sViewsWithIds.put(R.id.tv_date, 12);
    }

    public FrgShareDateBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // A view found for an id lands in that id's slot. An id with no view leaves its slot null
        // and its field null.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.bgBottom = (ImageView) bindings[7];
        // btn_change must be a Button in the layout, or this cast throws while the binding is
        // built.
        this.btnChange = (Button) bindings[11];
        this.ivPic = (ImageView) bindings[3];
        this.ivTrackType = (ImageView) bindings[8];
        this.llMain = (LinearLayout) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView = (RecyclerView) bindings[5];
        this.rlMain = (RelativeLayout) bindings[2];
        this.tvDate = (TextView) bindings[12];
        this.tvDayMonth = (TextView) bindings[6];
        this.tvLatlon = (TextView) bindings[10];
        this.tvLocation = (TextView) bindings[9];
        this.tvMonth = (TextView) bindings[4];
        setRootTag(root);
        // Runs after all fields are assigned, so the queued pass sees a complete object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Asks the base class to schedule the pass that calls executeBindings.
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
        // No variable ids exist for this layout, so the caller gets false for any id.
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
            dirtyFlags = this.mDirtyFlags;
            // Resetting to 0 while holding the lock keeps hasPendingBindings consistent with the
            // pass just taken.
            this.mDirtyFlags = 0;
        }
    }

    public static FrgShareDateBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view inflated from another layout carries a different tag string and fails here.
        if ("layout/frg_share_date_0".equals(view.getTag())) {
            return new FrgShareDateBinding(bindingComponent, view);
        }
        // Includes the actual tag in the message. For an untagged view that is null.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
