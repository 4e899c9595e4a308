/*
 * Binds the edit-track dialog layout, mapping ten ids to slots 1 to 10 and the root LinearLayout
 * to slot 0 in an array of 11. It follows the same construct, invalidate and execute cycle as the
 * other bindings, but uses 2 as its invalidate flag, and setVariable accepts one variable id
 * without keeping its value.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;

public class DialogEditTrackBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final Button btnCreate;
    public final EditText editQuery;
    public final ImageView ivClose;
    public final ImageView ivPhoto;
    public final ImageView ivPos;
    public final LinearLayout llCount;
    /**
     * Kept private; callers reach the root through getRoot from the base class. Its tag is cleared
     * once mapping is done.
     */
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1;
    public final RelativeLayout rlPic;
    public final TextView tvCity;
    public final TextView tvCount;
    public final TextView tvStreet;

    public DialogEditTrackBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The 11 must stay above the slot 10 that btn_create has in the id table.
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.btnCreate = (Button) bindings[10];
        this.editQuery = (EditText) bindings[9];
        this.ivClose = (ImageView) bindings[2];
        this.ivPhoto = (ImageView) bindings[6];
        this.ivPos = (ImageView) bindings[4];
        this.llCount = (LinearLayout) bindings[7];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlPic = (RelativeLayout) bindings[1];
        this.tvCity = (TextView) bindings[3];
        this.tvCount = (TextView) bindings[8];
        this.tvStreet = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value marks the binding as pending, so hasPendingBindings reports true
            // until executeBindings sets the flag to zero.
            this.mDirtyFlags = 2;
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
     * Returns true for variable id 16 and false for any other; the passed value is neither stored
     * nor applied, and executeBindings reads nothing from it.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 16:
                return true;
            default:
                return false;
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static DialogEditTrackBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag is null or different throws a RuntimeException that names the tag.
        if ("layout/dialog_edit_track_0".equals(view.getTag())) {
            return new DialogEditTrackBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_pic, 1);
        sViewsWithIds.put(R.id.iv_close, 2);
        sViewsWithIds.put(R.id.tv_city, 3);
        sViewsWithIds.put(R.id.iv_pos, 4);
        sViewsWithIds.put(R.id.tv_street, 5);
        sViewsWithIds.put(R.id.iv_photo, 6);
        sViewsWithIds.put(R.id.ll_count, 7);
        sViewsWithIds.put(R.id.tv_count, 8);
        sViewsWithIds.put(R.id.edit_query, 9);
        sViewsWithIds.put(R.id.btn_create, 10);
    }
}
