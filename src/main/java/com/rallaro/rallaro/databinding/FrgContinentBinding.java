/*
 * Gives typed access to the fourteen named views of the frg_continent layout: a map frame and
 * image, four tab containers and their text views, all under a LinearLayout root. The static table
 * gives each view ID a slot. The constructor lets mapBindings collect the views into an array by
 * slot, casts each one into its field, attaches the binding to the root and requests a first
 * rebind. With no variables declared, the binding never writes to its views and only its dirty
 * flag changes.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.rallaro.rallaro.R;

public class FrgContinentBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each entry pairs a view resource ID with its slot in the bindings array.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fl_map, 1);
        sViewsWithIds.put(R.id.iv_map, 2);
        sViewsWithIds.put(R.id.ll_main, 3);
        sViewsWithIds.put(R.id.tv_distance, 4);
        sViewsWithIds.put(R.id.tv_main, 5);
        sViewsWithIds.put(R.id.ll_tab1, 6);
        sViewsWithIds.put(R.id.tv_county, 7);
        sViewsWithIds.put(R.id.ll_tab3, 8);
        sViewsWithIds.put(R.id.tv_total, 9);
        sViewsWithIds.put(R.id.ll_tab2, 10);
        sViewsWithIds.put(R.id.tv_rate, 11);
        sViewsWithIds.put(R.id.ll_tab4, 12);
        sViewsWithIds.put(R.id.tv_number, 13);
        sViewsWithIds.put(R.id.tv_round, 14);
    }

    /**
     * All bits are set at creation; invalidateAll narrows the value to bit 0 and executeBindings
     * clears it.
     */
    private long mDirtyFlags = -1L;
    
    // views
    public final android.widget.FrameLayout flMap;
    public final android.widget.ImageView ivMap;
    public final android.widget.LinearLayout llMain;
    public final android.widget.LinearLayout llTab1;
    public final android.widget.LinearLayout llTab2;
    public final android.widget.LinearLayout llTab3;
    public final android.widget.LinearLayout llTab4;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView tvCounty;
    public final android.widget.TextView tvDistance;
    public final android.widget.TextView tvMain;
    public final android.widget.TextView tvNumber;
    public final android.widget.TextView tvRate;
    public final android.widget.TextView tvRound;
    public final android.widget.TextView tvTotal;

    public FrgContinentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fifteen slots, one more than the table because slot 0 holds the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.flMap = (android.widget.FrameLayout) bindings[1];
        this.ivMap = (android.widget.ImageView) bindings[2];
        this.llMain = (android.widget.LinearLayout) bindings[3];
        this.llTab1 = (android.widget.LinearLayout) bindings[6];
        // Slot numbers follow the table, not the tab number: llTab2 reads slot 10 and llTab3 reads
        // slot 8.
        this.llTab2 = (android.widget.LinearLayout) bindings[10];
        this.llTab3 = (android.widget.LinearLayout) bindings[8];
        this.llTab4 = (android.widget.LinearLayout) bindings[12];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the root's layout tag means bind cannot succeed on this root a second time.
        this.mboundView0.setTag(null);
        this.tvCounty = (android.widget.TextView) bindings[7];
        this.tvDistance = (android.widget.TextView) bindings[4];
        this.tvMain = (android.widget.TextView) bindings[5];
        this.tvNumber = (android.widget.TextView) bindings[13];
        this.tvRate = (android.widget.TextView) bindings[11];
        this.tvRound = (android.widget.TextView) bindings[14];
        this.tvTotal = (android.widget.TextView) bindings[9];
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        // With no case labels, any variable ID returns false.
        switch(variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are registered, so every field change is ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and zeroed in one locked step, so hasPendingBindings reports false afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static FrgContinentBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Fails fast with a RuntimeException when the root was inflated from another layout or
        // carries no tag.
        if (!"layout/frg_continent_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FrgContinentBinding(bindingComponent, view);
    }
}
