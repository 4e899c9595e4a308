/*
 * Wraps the frg_share_photo layout and exposes its button, two image views, three text views and
 * relative layout as public fields. mapBindings fills an eight-slot array from the id table, each
 * entry is cast to its widget type, and the binding then schedules its first, empty rebind. No
 * variables or observable fields are bound, so callers set view content directly.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;

public class FrgSharePhotoBinding extends ViewDataBinding {
    public final Button btnChange;
    public final ImageView ivPic;
    public final ImageView ivTrackType;
    private final LinearLayout mboundView0;
    public final RelativeLayout rlMain;
    public final TextView tvEnd;
    public final TextView tvRallaro;

    public final TextView tvStart;
    private static final IncludedLayouts sIncludes = null;
    /**
     * For example, R.id.btn_change maps to slot 7, which the constructor reads as bindings[7] into
     * btnChange. Slot 0 is never listed here because it holds the root.
     */
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_main, 1);
        sViewsWithIds.put(R.id.iv_pic, 2);
        sViewsWithIds.put(R.id.tv_rallaro, 3);
        sViewsWithIds.put(R.id.tv_start, 4);
        sViewsWithIds.put(R.id.tv_end, 5);
        sViewsWithIds.put(R.id.iv_track_type, 6);
        sViewsWithIds.put(R.id.btn_change, 7);
    }

    public FrgSharePhotoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // An array length of 8 covers slot 0 and the highest listed slot, 7.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.btnChange = (Button) bindings[7];
        this.ivPic = (ImageView) bindings[2];
        this.ivTrackType = (ImageView) bindings[6];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the root's tag after mapping means bind() cannot match this view a second time.
        this.mboundView0.setTag(null);
        this.rlMain = (RelativeLayout) bindings[1];
        this.tvEnd = (TextView) bindings[5];
        this.tvRallaro = (TextView) bindings[3];
        this.tvStart = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // The value 1 marks the single dirty state. The initializer's -1 only applies before
            // this first call.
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

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any variableId, since the layout declares none.
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    public static FrgSharePhotoBinding bind(View view, DataBindingComponent bindingComponent) {
        // Putting the constant first in equals keeps a null tag on the error path.
        if ("layout/frg_share_photo_0".equals(view.getTag())) {
            return new FrgSharePhotoBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
