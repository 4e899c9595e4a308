/*
 * Exposes the five text views of a footprint header (time span, place, distance, duration and
 * carbon) from an inflated header_local_track_data root. Callers set their text directly. The
 * constructor maps the views, clears the root's layout tag, attaches the binding to the root and
 * marks it dirty. The later executeBindings only clears that mark, since no variable is declared.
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
 * Binding for header_local_track_data: time span, place, distance, duration and carbon of a
 * footprint; no bound variables.
 */
public class HeaderLocalTrackDataBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final TextView tvArea;
    public final TextView tvCarben;
    public final TextView tvDistance;
    public final TextView tvHour;
    public final TextView tvTime;
    private long mDirtyFlags;
    private final LinearLayout mboundView0;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 5 follow the order of the casts: tv_time, tv_area, tv_distance, tv_hour,
        // tv_carben.
        sViewsWithIds.put(R.id.tv_time, 1);
        sViewsWithIds.put(R.id.tv_area, 2);
        sViewsWithIds.put(R.id.tv_distance, 3);
        sViewsWithIds.put(R.id.tv_hour, 4);
        sViewsWithIds.put(R.id.tv_carben, 5);
    }

    public HeaderLocalTrackDataBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // All bits start set; invalidateAll at the end of the constructor narrows this to 1, and
        // either value makes hasPendingBindings true.
        this.mDirtyFlags = -1;
        // Size 6 is the root in slot 0 plus the five mapped ids.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag after mapping, so the same root cannot be bound twice through
        // bind.
        this.mboundView0.setTag(null);
        this.tvTime = (TextView) bindings[1];
        this.tvArea = (TextView) bindings[2];
        this.tvDistance = (TextView) bindings[3];
        this.tvHour = (TextView) bindings[4];
        this.tvCarben = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // One bit marks the layout dirty, as there are no variables to track separately.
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
        // No variable exists, so every id is reported as not set.
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never asks for a rebind.
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes and zeroes the flags under the lock; afterwards hasPendingBindings returns
            // false until the next invalidateAll.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    /**
     * Only a root view tagged "layout/header_local_track_data_0" is accepted.
     */
    public static HeaderLocalTrackDataBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/header_local_track_data_0".equals(view.getTag())) {
            return new HeaderLocalTrackDataBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
