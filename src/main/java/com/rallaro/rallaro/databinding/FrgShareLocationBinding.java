/*
 * Holds direct references to the twenty identified views of the frg_share_location layout, built
 * on Android data binding's ViewDataBinding. The constructor walks the inflated tree once through
 * mapBindings, using the slot numbers in sViewsWithIds, and then marks the binding dirty. No
 * variables or observed fields are declared, so a rebind only clears the dirty flag, and all view
 * content is set by callers through the public fields. bind() is the entry point and checks the
 * root's layout tag before constructing.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;

public class FrgShareLocationBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view's resource id to its slot in the array that mapBindings returns. Slots run 1
     * to 20, and slot 0 is reserved for the tagged root; for example, R.id.tv_name goes to slot 20
     * and ends up in tvName.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with all bits set so the binding counts as pending. The constructor's invalidateAll
     * narrows it to 1, and only executeBindings sets it to 0.
     */
    private long mDirtyFlags = -1L;
    public final ImageView ivPic;
    public final LinearLayout llAbroad;
    public final LinearLayout llLocation;
    public final LinearLayout llMain;
    private final LinearLayout mboundView0;
    public final FrameLayout rlMain;
    public final TextView tvAltitude;
    public final TextView tvAltitudeW;
    public final TextView tvBy;
    public final TextView tvContent;
    public final TextView tvDate;
    public final TextView tvLatlon;
    public final TextView tvLatlonW;
    public final TextView tvLocation;

    public final TextView tvLocationW;
    public final TextView tvName;
    public final TextView tvWeek;
    public final View view1;
    public final View view1W;
    public final View view2;
    public final View view2W;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_main, 1);
        sViewsWithIds.put(R.id.rl_main, 2);
        sViewsWithIds.put(R.id.iv_pic, 3);
        sViewsWithIds.put(R.id.tv_location_w, 4);
        sViewsWithIds.put(R.id.view1_w, 5);
        sViewsWithIds.put(R.id.view2_w, 6);
        sViewsWithIds.put(R.id.tv_latlon_w, 7);
        sViewsWithIds.put(R.id.tv_altitude_w, 8);
        sViewsWithIds.put(R.id.ll_location, 9);
        sViewsWithIds.put(R.id.tv_location, 10);
        sViewsWithIds.put(R.id.view1, 11);
        sViewsWithIds.put(R.id.view2, 12);
        sViewsWithIds.put(R.id.tv_latlon, 13);
        sViewsWithIds.put(R.id.tv_altitude, 14);
        sViewsWithIds.put(R.id.tv_content, 15);
        sViewsWithIds.put(R.id.ll_abroad, 16);
        sViewsWithIds.put(R.id.tv_date, 17);
        sViewsWithIds.put(R.id.tv_week, 18);
        sViewsWithIds.put(R.id.tv_by, 19);
        sViewsWithIds.put(R.id.tv_name, 20);
    }

    public FrgShareLocationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The length 21 is one past the highest slot, 20. The root reaches slot 0 through its
        // layout tag. If a view's type differs from its cast below, construction fails with
        // ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.ivPic = (ImageView) bindings[3];
        this.llAbroad = (LinearLayout) bindings[16];
        this.llLocation = (LinearLayout) bindings[9];
        this.llMain = (LinearLayout) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout tag after mapping, so a later bind() on this same view no
        // longer matches and throws.
        this.mboundView0.setTag(null);
        this.rlMain = (FrameLayout) bindings[2];
        this.tvAltitude = (TextView) bindings[14];
        this.tvAltitudeW = (TextView) bindings[8];
        this.tvBy = (TextView) bindings[19];
        this.tvContent = (TextView) bindings[15];
        this.tvDate = (TextView) bindings[17];
        this.tvLatlon = (TextView) bindings[13];
        this.tvLatlonW = (TextView) bindings[7];
        this.tvLocation = (TextView) bindings[10];
        this.tvLocationW = (TextView) bindings[4];
        this.tvName = (TextView) bindings[20];
        this.tvWeek = (TextView) bindings[18];
        this.view1 = (View) bindings[11];
        this.view1W = (View) bindings[5];
        this.view2 = (View) bindings[12];
        this.view2W = (View) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value means a rebind is pending. requestRebind schedules executeBindings
            // for later instead of running it now.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Nothing here is observed, so no field change ever asks for a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The layout has no variables, so every id is rejected.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    protected void executeBindings() {
        // Cleared under the same lock that invalidateAll uses, so the flag stays consistent across
        // threads. There are no expressions to evaluate afterward.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    public static FrgShareLocationBinding bind(View view, DataBindingComponent bindingComponent) {
        // Calling equals on the literal sends a null tag to the exception rather than a
        // NullPointerException.
        if ("layout/frg_share_location_0".equals(view.getTag())) {
            return new FrgShareLocationBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
