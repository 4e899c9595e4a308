/*
 * Exposes the views of activity_map as final fields, mapped in the constructor: the back, close
 * and send controls, the title and the Mapbox MapView. The binding makes no calls on the map. Its
 * only state is the dirty flag: invalidateAll sets it, requestRebind schedules the rebind, and
 * executeBindings clears it.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.rallaro.rallaro.R;

/**
 * Holds the views of the activity_map layout (sending the current position). It has no
 * variables to bind.
 */
public class ActivityMapBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots follow the layout order: the MapView is slot 4 and btn_send is slot 5, as the
        // constructor reads them.
        sViewsWithIds.put(R.id.btn_back, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.btn_close, 3);
        sViewsWithIds.put(R.id.mapview, 4);
        sViewsWithIds.put(R.id.btn_send, 5);
    }

    /**
     * Starts with all bits set and is narrowed to 1 by invalidateAll during construction.
     */
    private long mDirtyFlags = -1L;

    // views
    public final android.widget.ImageView btnBack;
    public final android.widget.ImageView btnClose;
    public final android.widget.TextView btnSend;
    public final com.mapbox.mapboxsdk.maps.MapView mapview;
    public final android.widget.TextView tvTitle;
    private final android.widget.LinearLayout mboundView0;

    public ActivityMapBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root plus the five ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnBack = (android.widget.ImageView) bindings[1];
        this.btnClose = (android.widget.ImageView) bindings[3];
        // btnSend is cast to TextView, so the view at btn_send must be a TextView or a subclass of
        // it.
        this.btnSend = (android.widget.TextView) bindings[5];
        this.mapview = (com.mapbox.mapboxsdk.maps.MapView) bindings[4];
        this.tvTitle = (android.widget.TextView) bindings[2];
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
            // Reads under the lock used by the set and the clear, so it sees either state whole.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        // With no cases, every id reaches return false.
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

    public static ActivityMapBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects null tags too, since equals is called on the literal.
        if (!"layout/activity_map_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMapBinding(bindingComponent, view);
    }
}
