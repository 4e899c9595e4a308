/*
 * Gives typed references to the views of an update-point row, so callers reach them through fields
 * instead of looking them up. The layout binds no variables and watches no observables, so
 * setVariable and onFieldChange always return false, and executeBindings only clears the dirty
 * flags. Instances come from bind, which checks the root view's layout tag first.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;

public class ItemUpdatePointBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds  = new SparseIntArray();
    static {
        // Each view with an id gets a fixed slot from 1 to 12. Slot 0 is the root, which is why
        // mapBindings is asked for 13 slots.
        sViewsWithIds.put(R.id.tv_location, 1);
        sViewsWithIds.put(R.id.ll_main, 2);
        sViewsWithIds.put(R.id.tv_area, 3);
        sViewsWithIds.put(R.id.iv_delete, 4);
        sViewsWithIds.put(R.id.iv_change, 5);
        sViewsWithIds.put(R.id.iv_update, 6);
        sViewsWithIds.put(R.id.rl_pic, 7);
        sViewsWithIds.put(R.id.iv_pos, 8);
        sViewsWithIds.put(R.id.tv_city, 9);
        sViewsWithIds.put(R.id.tv_street, 10);
        sViewsWithIds.put(R.id.et_question, 11);
        sViewsWithIds.put(R.id.iv_photo, 12);
    }
    // views
    public final EditText etQuestion;
    public final ImageView ivChange;
    public final ImageView ivDelete;
    public final ImageView ivPhoto;
    public final ImageView ivPos;
    public final ImageView ivUpdate;
    public final LinearLayout llMain;
    private final LinearLayout mboundView0;
    public final RelativeLayout rlPic;
    public final TextView tvArea;
    public final TextView tvCity;
    public final TextView tvLocation;
    public final TextView tvStreet;
    // runtime values
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemUpdatePointBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable slots means nothing in this row is registered for change callbacks.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.etQuestion = (EditText) bindings[11];
        this.ivChange = (ImageView) bindings[5];
        this.ivDelete = (ImageView) bindings[4];
        this.ivPhoto = (ImageView) bindings[12];
        this.ivPos = (ImageView) bindings[8];
        this.ivUpdate = (ImageView) bindings[6];
        this.llMain = (LinearLayout) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Only the root has its layout tag cleared here.
        this.mboundView0.setTag(null);
        this.rlPic = (RelativeLayout) bindings[7];
        this.tvArea = (TextView) bindings[3];
        this.tvCity = (TextView) bindings[9];
        this.tvLocation = (TextView) bindings[1];
        this.tvStreet = (TextView) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any single bit is enough, since executeBindings only resets the flags. It makes
                // hasPendingBindings report true until that pass has run.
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
            // No variable id is accepted, so every call reports the variable as unset.
            return false;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // With nothing to bind, the pass only consumes the pending flag.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ItemUpdatePointBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the layout tag of item_update_point. Any other tag, or none, throws
        // a RuntimeException.
        if (!"layout/item_update_point_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemUpdatePointBinding(bindingComponent, view);
    }
}
