/*
 * Maps the inflated publish dialog onto six public view fields in one pass. The static map numbers
 * iv_close through btn_publish as slots 1 to 6, mapBindings fills a 7-slot array with the root in
 * slot 0, and the constructor casts each slot to its field. bind gates construction on the root's
 * layout tag. After that only the dirty flag changes: invalidateAll sets it and schedules
 * executeBindings, which clears it without writing to any view because no expressions are
 * declared.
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
import com.rallaro.rallaro.R;

/**
 * Binding for dialog_input_publish: close button, text field, the optional check box row and
 * the skip and publish buttons; no bound variables.
 */
public class DialogInputPublishBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final Button btnJump;
    public final Button btnPublish;
    public final CheckBox cbRecode;
    public final EditText etDestription;
    public final ImageView ivClose;
    public final LinearLayout llCb;
    private long mDirtyFlags;
    private final LinearLayout mboundView0;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_close, 1);
        sViewsWithIds.put(R.id.et_destription, 2);
        sViewsWithIds.put(R.id.ll_cb, 3);
        sViewsWithIds.put(R.id.cb_recode, 4);
        sViewsWithIds.put(R.id.btn_jump, 5);
        // Slot numbers must stay below the array size given to mapBindings; adding a seventh id
        // here needs that 7 raised to 8.
        sViewsWithIds.put(R.id.btn_publish, 6);
    }

    public DialogInputPublishBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ivClose = (ImageView) bindings[1];
        this.etDestription = (EditText) bindings[2];
        this.llCb = (LinearLayout) bindings[3];
        this.cbRecode = (CheckBox) bindings[4];
        this.btnJump = (Button) bindings[5];
        this.btnPublish = (Button) bindings[6];
        setRootTag(root);
        // Called last so the flag is set only after every field is assigned; the rebind it
        // requests may run executeBindings later.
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
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * No observable fields are registered, so changes are never reported and no rebind is
     * triggered from here.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flag is read and reset in one locked step, so a concurrent invalidateAll is
            // either seen now or leaves the flag set for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    /**
     * Only a root view tagged "layout/dialog_input_publish_0" is accepted.
     */
    public static DialogInputPublishBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/dialog_input_publish_0".equals(view.getTag())) {
            return new DialogInputPublishBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
