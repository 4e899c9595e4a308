/*
 * Wraps an already inflated view tree in a data-binding object. bind checks the root's layout tag,
 * then the constructor has mapBindings walk the tree once and fill an array whose slots
 * sViewsWithIds assigns by resource id, and each slot is cast into a field. A dirty-flag word,
 * guarded by the object's monitor, records whether a rebind is pending. invalidateAll sets it and
 * schedules executeBindings, which only clears it because the layout has no expressions.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.rallaro.rallaro.R;

/**
 * Holds the views of the activity_view_location layout (a received position on the map). It has
 * no variables to bind.
 */
public class ActivityViewLocationBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers start at 1 because slot 0 is the root; the array size 3 passed to
        // mapBindings is 1 root plus these 2 ids.
        sViewsWithIds.put(R.id.btn_back, 1);
        sViewsWithIds.put(R.id.mapview, 2);
    }

    /**
     * Starts with every bit set (-1L), so the binding reports pending work even before the
     * constructor's invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    // views
    public final android.widget.ImageView btnBack;
    public final com.mapbox.mapboxsdk.maps.MapView mapview;
    private final android.widget.LinearLayout mboundView0;

    public ActivityViewLocationBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.btnBack = (android.widget.ImageView) bindings[1];
        this.mapview = (com.mapbox.mapboxsdk.maps.MapView) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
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
        switch(variableId) {
        }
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
    }

    public static ActivityViewLocationBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/activity_view_location_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityViewLocationBinding(bindingComponent, view);
    }
}
