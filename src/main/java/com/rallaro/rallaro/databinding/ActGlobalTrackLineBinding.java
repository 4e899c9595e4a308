/*
 * Binds the global track line screen: a RelativeLayout root holding a custom map view, a bottom
 * bar of image buttons and an included title bar. The constructor fills one slot array from the
 * view tree and casts each slot into a final field. It then clears the root's lookup tag,
 * registers itself on the root and marks all bindings dirty. The layout declares no variables or
 * observed fields, so invalidating and executing only manage the dirty word and hand off to the
 * included title bar binding.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.rallaro.rallaro.R;

public class ActGlobalTrackLineBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Eight slots: the root is 0, the title bar included inside the root is 1, and the six
        // views with ids are 2 to 7. The constructor's casts index the array from mapBindings by
        // these numbers.
        sIncludes = new IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[] {"new_include_titlebar"}, new int[] {1}, new int[] {R.layout.new_include_titlebar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mapview, 2);
        sViewsWithIds.put(R.id.ll_bottom, 3);
        sViewsWithIds.put(R.id.iv_track, 4);
        sViewsWithIds.put(R.id.iv_album, 5);
        sViewsWithIds.put(R.id.btn_to_max, 6);
        sViewsWithIds.put(R.id.btn_to_min, 7);
    }
    // views
    public final android.widget.ImageView btnToMax;
    public final android.widget.ImageView btnToMin;
    public final android.widget.ImageView ivAlbum;
    public final android.widget.ImageView ivTrack;
    public final android.widget.LinearLayout llBottom;
    public final com.rallaro.rallaro.wight.MyControlMapView mapview;
    private final android.widget.RelativeLayout mboundView0;

    private long mDirtyFlags = -1L;
    private final NewIncludeTitlebarBinding titlebarBinding;
    public ActGlobalTrackLineBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.btnToMax = (android.widget.ImageView) bindings[6];
        this.btnToMin = (android.widget.ImageView) bindings[7];
        this.ivAlbum = (android.widget.ImageView) bindings[5];
        this.ivTrack = (android.widget.ImageView) bindings[4];
        this.llBottom = (android.widget.LinearLayout) bindings[3];
        // This cast has to match the class used in the layout for R.id.mapview, or construction
        // fails with a ClassCastException.
        this.mapview = (com.rallaro.rallaro.wight.MyControlMapView) bindings[2];
        this.titlebarBinding = (NewIncludeTitlebarBinding) bindings[1];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Invalidating this binding also invalidates the include, so one requestRebind refreshes
        // both on the next pass.
        titlebarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the title bar counts as pending here, even when this binding's own flags
        // are clear.
        if (titlebarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
        return variableSet;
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
        titlebarBinding.executePendingBindings();
    }

    public static ActGlobalTrackLineBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/act_global_track_line_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActGlobalTrackLineBinding(bindingComponent, view);
    }
}
