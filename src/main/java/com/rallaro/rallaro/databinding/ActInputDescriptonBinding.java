/*
 * Connects the inflated act_input_descripton layout to four final view fields. bind() checks the
 * root tag. The constructor fills the fields from the mapBindings array and asks for a first
 * rebind. The flag methods share mDirtyFlags under the object's lock to report and clear that
 * pending rebind, which sets nothing because no variables exist.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.rallaro.rallaro.R;

/**
 * Binding for act_input_descripton: title row (back, title, submit) and the description field;
 * no bound variables.
 */
public class ActInputDescriptonBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final EditText etDestription;
    public final ImageView ivBack;
    public final TextView tvCreate;
    public final TextView tvTitle;
    private long mDirtyFlags;
    private final LinearLayout mboundView0;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_create, 3);
        // The EditText id is et_destription; its index 4 must stay in step with the cast of
        // bindings[4] below.
        sViewsWithIds.put(R.id.et_destription, 4);
    }

    public ActInputDescriptonBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Replaced by 1 a few lines later in invalidateAll().
        this.mDirtyFlags = -1;
        // Array length 5: the root at 0 and the four ids at 1 to 4.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ivBack = (ImageView) bindings[1];
        this.tvTitle = (TextView) bindings[2];
        this.tvCreate = (TextView) bindings[3];
        this.etDestription = (EditText) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // This is the only flag bit used; hasPendingBindings() reports true until
            // executeBindings() resets it.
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

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so changes are never reported.
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Clearing in the same locked block as the read keeps a concurrent invalidateAll()
            // from being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    /**
     * Only a root view tagged "layout/act_input_descripton_0" is accepted.
     */
    public static ActInputDescriptonBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/act_input_descripton_0".equals(view.getTag())) {
            return new ActInputDescriptonBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
