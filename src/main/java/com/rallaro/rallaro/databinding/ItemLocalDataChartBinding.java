/*
 * Finds the distance, total, unit and climb texts and the tab row of the local data chart in an
 * inflated item_local_data_chart root and keeps them as public fields for the caller to fill. The
 * constructor maps views, clears the root's layout tag, attaches the binding and marks it dirty.
 * With no variables, executeBindings only clears that mark.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.rallaro.rallaro.R;

/**
 * Binding for item_local_data_chart (also included in act_local_track_data_chart): distance,
 * total time and its unit, climb, and the row of type tabs; no bound variables.
 */
public class ItemLocalDataChartBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout llTab;
    public final TextView tvMiles;
    public final TextView tvTotal;
    public final TextView tvUnit;
    public final TextView tvUpAltitude;
    private long mDirtyFlags;
    private final LinearLayout mboundView0;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot order matches the casts: tv_miles 1, tv_total 2, tv_unit 3, tv_up_altitude 4,
        // ll_tab 5.
        sViewsWithIds.put(R.id.tv_miles, 1);
        sViewsWithIds.put(R.id.tv_total, 2);
        sViewsWithIds.put(R.id.tv_unit, 3);
        sViewsWithIds.put(R.id.tv_up_altitude, 4);
        sViewsWithIds.put(R.id.ll_tab, 5);
    }

    public ItemLocalDataChartBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Every bit starts set; invalidateAll at the end narrows this to 1, and both count as
        // pending.
        this.mDirtyFlags = -1;
        // Size 6 is slot 0 for the root plus the five mapped ids, so llTab comes from slot 5.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag after mapping, so bind rejects this root on a second call.
        this.mboundView0.setTag(null);
        this.tvMiles = (TextView) bindings[1];
        this.tvTotal = (TextView) bindings[2];
        this.tvUnit = (TextView) bindings[3];
        this.tvUpAltitude = (TextView) bindings[4];
        this.llTab = (LinearLayout) bindings[5];
        // Attaches this binding to the root so it can be found from that view.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // One bit suffices because no variable needs its own flag.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is refused, so the caller learns nothing was set.
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is tracked, so no field change causes a rebind.
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Reading and zeroing in one locked step leaves hasPendingBindings false until the
            // next invalidateAll.
            this.mDirtyFlags = 0;
        }
    }

    /**
     * Only a root view tagged "layout/item_local_data_chart_0" is accepted.
     */
    public static ItemLocalDataChartBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/item_local_data_chart_0".equals(view.getTag())) {
            return new ItemLocalDataChartBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
