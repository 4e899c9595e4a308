/*
 * Collects the views of act_share_tree_holo into final fields when constructed: the back and share
 * buttons, the MyViewPager, and the bottom row with its four text views. Nothing is bound from
 * data. The dirty flag is set by invalidateAll in the constructor and cleared by the
 * executeBindings that requestRebind schedules.
 */
package com.rallaro.rallaro.databinding;

import android.view.View;

import com.rallaro.rallaro.R;

/**
 * Binding for act_share_tree_holo: the pager of moment share cards, its four tabs and the back
 * and share buttons.
 */
public class ActShareTreeHoloBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots follow the order of the tagged views. The four text views sit in slots 5 to 8, and
        // the constructor reads them from those same slots.
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.iv_share, 2);
        sViewsWithIds.put(R.id.view_pager, 3);
        sViewsWithIds.put(R.id.ll_bottom, 4);
        sViewsWithIds.put(R.id.tv_location, 5);
        sViewsWithIds.put(R.id.tv_mood, 6);
        sViewsWithIds.put(R.id.tv_date, 7);
        sViewsWithIds.put(R.id.tv_weather, 8);
    }
    public final android.widget.ImageView ivBack;
    public final android.widget.ImageView ivShare;
    public final android.widget.LinearLayout llBottom;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView tvDate;
    public final android.widget.TextView tvLocation;
    public final android.widget.TextView tvMood;
    public final android.widget.TextView tvWeather;
    public final com.rallaro.rallaro.wight.MyViewPager viewPager;

    public ActShareTreeHoloBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nine slots: the root at 0 and ids 1 to 8. A slot at 9 or beyond would not fit.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.ivBack = (android.widget.ImageView) bindings[1];
        this.ivShare = (android.widget.ImageView) bindings[2];
        this.llBottom = (android.widget.LinearLayout) bindings[4];
        // The root must be a LinearLayout in the layout, or this cast throws ClassCastException.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDate = (android.widget.TextView) bindings[7];
        this.tvLocation = (android.widget.TextView) bindings[5];
        this.tvMood = (android.widget.TextView) bindings[6];
        this.tvWeather = (android.widget.TextView) bindings[8];
        // viewPager comes from slot 3 even though it is assigned last; only the slot index
        // matters, not the order of assignment.
        this.viewPager = (com.rallaro.rallaro.wight.MyViewPager) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 1 instead of keeping all bits still makes hasPendingBindings return
                // true.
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
            // Every variable id is refused, since the layout declares none.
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
        // No variables and no expressions: nothing to bind.
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    public static ActShareTreeHoloBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Checked before construction, so mapBindings only runs on a root inflated from this
        // layout.
        if (!"layout/act_share_tree_holo_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActShareTreeHoloBinding(bindingComponent, view);
    }
}
