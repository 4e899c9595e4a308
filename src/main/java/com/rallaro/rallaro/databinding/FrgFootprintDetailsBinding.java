/*
 * Gives typed access to the views of one inflated layout. A static table assigns each view id a
 * slot number. The constructor calls mapBindings once to fill an array of those slots and casts
 * each slot into a public field. No variables or observable fields are bound, so the remaining
 * methods only set, report and clear a flag for a pending rebind. Callers obtain an instance
 * through bind, which accepts a view only when its tag names this layout.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rallaro.rallaro.R;

public class FrgFootprintDetailsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a layout view id to its slot in the array from mapBindings. Slot 0 is not listed and is
     * read separately as the outer LinearLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final Button btnCreate;
    public final TextView etDestription;
    public final ImageView ivPic;
    public final LinearLayout llAfter;
    public final LinearLayout llColect;
    public final LinearLayout llMain;
    public final LinearLayout llNone;
    public final LinearLayout llReplay;
    private final LinearLayout mboundView0;
    public final RelativeLayout rlMain;
    public final ScrollView scrollView;
    public final TextView tvAdd;
    public final TextView tvCity;
    public final TextView tvDateWoke;
    public final TextView tvDay;
    public final TextView tvLine;
    public final TextView tvMonth;
    public final TextView tvReplay;
    public final TextView tvSee;
    public final TextView tvStart;
    public final TextView tvTravel;
    /**
     * Starts at -1, with every bit set, so hasPendingBindings is true from the start.
     * invalidateAll narrows it to 1 and executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1;

    static {
        // Assigns slots 1 to 20. For example, btn_create gets 10, and the constructor reads
        // bindings[10] back and casts it to Button.
        sViewsWithIds.put(R.id.ll_main, 1);
        sViewsWithIds.put(R.id.rl_main, 2);
        sViewsWithIds.put(R.id.iv_pic, 3);
        sViewsWithIds.put(R.id.tv_travel, 4);
        sViewsWithIds.put(R.id.scrollView, 5);
        sViewsWithIds.put(R.id.et_destription, 6);
        sViewsWithIds.put(R.id.ll_after, 7);
        sViewsWithIds.put(R.id.tv_city, 8);
        sViewsWithIds.put(R.id.tv_add, 9);
        sViewsWithIds.put(R.id.btn_create, 10);
        sViewsWithIds.put(R.id.ll_colect, 11);
        sViewsWithIds.put(R.id.tv_see, 12);
        sViewsWithIds.put(R.id.ll_replay, 13);
        sViewsWithIds.put(R.id.tv_replay, 14);
        sViewsWithIds.put(R.id.tv_line, 15);
        sViewsWithIds.put(R.id.ll_none, 16);
        sViewsWithIds.put(R.id.tv_day, 17);
        sViewsWithIds.put(R.id.tv_month, 18);
        sViewsWithIds.put(R.id.tv_start, 19);
        sViewsWithIds.put(R.id.tv_date_woke, 20);
    }

    public FrgFootprintDetailsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The size 21 covers slot 0 plus id slots 1 to 20. A slot whose view is not found stays
        // null. A view whose type differs from its field throws ClassCastException in the casts
        // below.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.btnCreate = (Button) bindings[10];
        this.etDestription = (TextView) bindings[6];
        this.ivPic = (ImageView) bindings[3];
        this.llAfter = (LinearLayout) bindings[7];
        this.llColect = (LinearLayout) bindings[11];
        this.llMain = (LinearLayout) bindings[1];
        this.llNone = (LinearLayout) bindings[16];
        this.llReplay = (LinearLayout) bindings[13];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag on the slot-0 view after mapBindings has read it.
        this.mboundView0.setTag(null);
        this.rlMain = (RelativeLayout) bindings[2];
        this.scrollView = (ScrollView) bindings[5];
        this.tvAdd = (TextView) bindings[9];
        this.tvCity = (TextView) bindings[8];
        this.tvDateWoke = (TextView) bindings[20];
        this.tvDay = (TextView) bindings[17];
        this.tvLine = (TextView) bindings[15];
        this.tvMonth = (TextView) bindings[18];
        this.tvReplay = (TextView) bindings[14];
        this.tvSee = (TextView) bindings[12];
        this.tvStart = (TextView) bindings[19];
        this.tvTravel = (TextView) bindings[4];
        setRootTag(root);
        // Sets the dirty flag and asks the base class to schedule a pass that ends in
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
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

    /**
     * This layout declares no variable ids, so every id is refused with false.
     */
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
            // Reads and zeroes the flag in one locked step, so a request that arrives later sets
            // it again instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static FrgFootprintDetailsBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/frg_footprint_details_0".equals(view.getTag())) {
            return new FrgFootprintDetailsBinding(bindingComponent, view);
        }
        // A view with no tag also reaches this line, and the message then ends in null.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
