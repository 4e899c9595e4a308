/*
 * Binds the bottom track data layout, whose root holds an included title bar layout with its own
 * binding, plus a list and several text and layout views. Each dirty-state call is passed down:
 * invalidateAll, hasPendingBindings and executeBindings act on this object's flag and then on the
 * nested title bar binding, so the two stay in step.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rallaro.rallaro.R;

public class BottomTrackDataBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ListView listview;
    public final LinearLayout llMain;
    public final LinearLayout llTouch;
    /**
     * Despite the name, this is the nested binding for the included title bar in slot 1, not the
     * root view; the root is llMain in slot 0.
     */
    private final NewIncludeTitlebarBinding mboundView0;
    private long mDirtyFlags = -1;
    public final TextView tvDate;
    public final TextView tvLocation;
    public final TextView tvMain;

    public BottomTrackDataBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.listview = (ListView) bindings[6];
        this.llMain = (LinearLayout) bindings[0];
        this.llMain.setTag(null);
        this.llTouch = (LinearLayout) bindings[2];
        this.mboundView0 = (NewIncludeTitlebarBinding) bindings[1];
        this.tvDate = (TextView) bindings[4];
        this.tvLocation = (TextView) bindings[3];
        this.tvMain = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Invalidating the child as well makes the included title bar rebind together with this
        // layout.
        this.mboundView0.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // The lock is released before the child is asked, so the child's state is read outside
        // this object's lock; true results if either side is dirty.
        if (this.mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Runs the child's pending bindings in the same pass, so afterwards neither reports
        // pending work.
        this.mboundView0.executePendingBindings();
    }

    public static BottomTrackDataBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/bottom_track_data_0".equals(view.getTag())) {
            return new BottomTrackDataBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        IncludedLayouts includedLayouts = new IncludedLayouts(7);
        sIncludes = includedLayouts;
        // Places the title bar layout in slot 1 under the view in slot 0, which is why the id map
        // starts at 2; it uses the same count of 7 that mapBindings gets.
        includedLayouts.setIncludes(0, new String[]{"new_include_titlebar"}, new int[]{1}, new int[]{R.layout.new_include_titlebar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_touch, 2);
        sViewsWithIds.put(R.id.tv_location, 3);
        sViewsWithIds.put(R.id.tv_date, 4);
        sViewsWithIds.put(R.id.tv_main, 5);
        sViewsWithIds.put(R.id.listview, 6);
    }
}
