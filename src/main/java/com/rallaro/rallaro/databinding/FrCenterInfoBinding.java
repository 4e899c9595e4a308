/*
 * Makes the thirteen named views of the fr_center_info layout, a ScrollView root holding avatar,
 * text and map container views, reachable as typed fields. The static table gives each ID its slot
 * in the array that mapBindings fills from the root. The constructor casts each slot into its
 * field, hands the root over to this binding and requests a first rebind. Nothing is data-bound,
 * so setVariable, onFieldChange and executeBindings do no view work beyond the dirty flag.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.rallaro.rallaro.R;

public class FrCenterInfoBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots are numbered 1 to 13 in the table's order; the fields below are assigned by slot, not
     * by declaration order.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fl_avatar, 1);
        sViewsWithIds.put(R.id.bg_avatar, 2);
        sViewsWithIds.put(R.id.iv_avatar, 3);
        sViewsWithIds.put(R.id.tv_name, 4);
        sViewsWithIds.put(R.id.tv_description, 5);
        sViewsWithIds.put(R.id.ll_abroad, 6);
        sViewsWithIds.put(R.id.tv_miles, 7);
        sViewsWithIds.put(R.id.tv_rallaro, 8);
        sViewsWithIds.put(R.id.tv_carbon_foot, 9);
        sViewsWithIds.put(R.id.container_map, 10);
        sViewsWithIds.put(R.id.tv_county, 11);
        sViewsWithIds.put(R.id.tv_cities, 12);
        sViewsWithIds.put(R.id.tv_group_des, 13);
    }

    private long mDirtyFlags = -1L;
    
    // views
    public final android.widget.ImageView bgAvatar;
    public final android.widget.FrameLayout containerMap;
    public final android.widget.FrameLayout flAvatar;
    public final android.widget.ImageView ivAvatar;
    public final android.widget.LinearLayout llAbroad;
    /**
     * Kept private: the root ScrollView is only used here to clear its tag.
     */
    private final android.widget.ScrollView mboundView0;
    public final android.widget.TextView tvCarbonFoot;
    public final android.widget.TextView tvCities;
    public final android.widget.TextView tvCounty;
    public final android.widget.TextView tvDescription;
    public final android.widget.TextView tvRallaro;
    public final android.widget.TextView tvGroupDes;
    public final android.widget.TextView tvMiles;
    public final android.widget.TextView tvName;

    public FrCenterInfoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fourteen slots, since index 0 is taken by the root and 1 to 13 by the table; a mapped ID
        // missing from the layout leaves its field null.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.bgAvatar = (android.widget.ImageView) bindings[2];
        this.containerMap = (android.widget.FrameLayout) bindings[10];
        this.flAvatar = (android.widget.FrameLayout) bindings[1];
        this.ivAvatar = (android.widget.ImageView) bindings[3];
        this.llAbroad = (android.widget.LinearLayout) bindings[6];
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the layout tag on the root, so calling bind on this view again would throw.
        this.mboundView0.setTag(null);
        this.tvCarbonFoot = (android.widget.TextView) bindings[9];
        this.tvCities = (android.widget.TextView) bindings[12];
        this.tvCounty = (android.widget.TextView) bindings[11];
        this.tvDescription = (android.widget.TextView) bindings[5];
        this.tvRallaro = (android.widget.TextView) bindings[8];
        this.tvGroupDes = (android.widget.TextView) bindings[13];
        this.tvMiles = (android.widget.TextView) bindings[7];
        this.tvName = (android.widget.TextView) bindings[4];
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
            // True from construction until executeBindings has run, since the constructor leaves
            // the flag at 1.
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
        // No observed field exists, so changes never mark this binding dirty.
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
    public static FrCenterInfoBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any other tag, including null, throws, and the message includes the tag that was found.
        if (!"layout/fr_center_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FrCenterInfoBinding(bindingComponent, view);
    }
}
