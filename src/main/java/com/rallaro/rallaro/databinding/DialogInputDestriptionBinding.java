/*
 * Holds the views of the description input dialog layout, among them an EditText, a CheckBox and a
 * register button. The views are filled by one mapBindings pass over 8 slots and tied to the root
 * through setRootTag. bind is the checked way in, and the dirty-flag methods only keep
 * bookkeeping, since no values flow into the views.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;

public class DialogInputDestriptionBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final Button btnRegister;
    public final CheckBox cbRecode;
    public final EditText etDestription;
    public final ImageView ivClose;
    public final LinearLayout llCb;
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1;
    public final TextView tvCb;
    public final TextView tvTitle;

    public DialogInputDestriptionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slots 0 to 7 hold the root plus the seven ids in the static table, from tv_title at 1
        // through btn_register at 7.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.btnRegister = (Button) bindings[7];
        this.cbRecode = (CheckBox) bindings[5];
        this.etDestription = (EditText) bindings[3];
        this.ivClose = (ImageView) bindings[2];
        this.llCb = (LinearLayout) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root LinearLayout's tag is cleared once mapping has read the tree.
        this.mboundView0.setTag(null);
        this.tvCb = (TextView) bindings[6];
        this.tvTitle = (TextView) bindings[1];
        setRootTag(root);
        // Runs after every field is assigned, so the requested rebind sees a fully built object.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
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

    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Resets the flag to 0 under the lock, which is all a rebind does for this layout.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static DialogInputDestriptionBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/dialog_input_destription_0".equals(view.getTag())) {
            return new DialogInputDestriptionBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        sViewsWithIds = new SparseIntArray();
        // The index order here follows the reads in the constructor; renumbering an entry means
        // changing its cast slot too, or the cast throws a ClassCastException.
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.iv_close, 2);
        sViewsWithIds.put(R.id.et_destription, 3);
        sViewsWithIds.put(R.id.ll_cb, 4);
        sViewsWithIds.put(R.id.cb_recode, 5);
        sViewsWithIds.put(R.id.tv_cb, 6);
        sViewsWithIds.put(R.id.btn_register, 7);
    }
}
