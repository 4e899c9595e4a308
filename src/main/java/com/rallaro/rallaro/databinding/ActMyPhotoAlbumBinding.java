/*
 * Holds typed references to the photo album screen's views, plus a nested binding for an included
 * title bar layout. Static tables tell the base class which slot receives the include and which
 * receive views with ids, and the constructor casts each slot into a field. invalidateAll,
 * hasPendingBindings and executeBindings are each passed on to the nested title bar binding, so
 * both stay in step. bind checks the layout tag before construction.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;

public class ActMyPhotoAlbumBinding extends ViewDataBinding {
    /**
     * Sized 8, the same slot count passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(8);
    private static final SparseIntArray sViewsWithIds;
    public final FrameLayout fragment;
    public final LinearLayout llBottom;
    /**
     * Despite the 0 in its name, this is the included title bar binding from slot 1; the root view
     * is mboundView01.
     */
    private final NewIncludeTitlebarBinding mboundView0;
    private final LinearLayout mboundView01;
    public final TextView spinner;
    public final TextView tvCity;
    public final TextView tvDate;
    public final TextView tvTravel;
    private long mDirtyFlags = -1L;

    static {
        // The title bar layout is included inside the view in slot 0 and its binding goes into
        // slot 1, so id views start at 2.
        sIncludes.setIncludes(0, new String[]{"new_include_titlebar"}, new int[]{1}, new int[]{R.layout.new_include_titlebar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.spinner, 2);
        sViewsWithIds.put(R.id.fragment, 3);
        sViewsWithIds.put(R.id.ll_bottom, 4);
        sViewsWithIds.put(R.id.tv_travel, 5);
        sViewsWithIds.put(R.id.tv_date, 6);
        sViewsWithIds.put(R.id.tv_city, 7);
    }

    public ActMyPhotoAlbumBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots: root 0, title bar binding 1, id views 2 through 7.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.fragment = (FrameLayout) bindings[3];
        this.llBottom = (LinearLayout) bindings[4];
        this.mboundView0 = (NewIncludeTitlebarBinding) bindings[1];
        this.mboundView01 = (LinearLayout) bindings[0];
        this.mboundView01.setTag(null);
        this.spinner = (TextView) bindings[2];
        this.tvCity = (TextView) bindings[7];
        this.tvDate = (TextView) bindings[6];
        this.tvTravel = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // The nested binding is invalidated too, so its views refresh on the same pass.
        this.mboundView0.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending if either this binding or the nested one has work; the nested check runs after
        // this lock is released, so only one lock is held at a time.
        if (!this.mboundView0.hasPendingBindings()) {
            return false;
        }
        return true;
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
        // Flushes the nested title bar binding right after clearing this binding's own flags.
        this.mboundView0.executePendingBindings();
    }

    /**
     * A null or mismatched tag throws instead of building a binding.
     */
    public static ActMyPhotoAlbumBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/act_my_photo_album_0".equals(view.getTag())) {
            return new ActMyPhotoAlbumBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
