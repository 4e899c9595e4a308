/*
 * Gives typed fields for the thirteen named views of the dialog_tree_holo layout plus its root.
 * The static ID table fixes each view's slot. The constructor has mapBindings fill those slots
 * from the root, casts each one into its field, then marks the binding dirty so a rebind is
 * requested. With no variables bound, the remaining methods only maintain the dirty flag.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.rallaro.rallaro.R;

public class DialogTreeHoloBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view resource ID to its slot index; slots 1 to 13 are used here, and slot 0 is the
     * root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_close, 1);
        sViewsWithIds.put(R.id.rl_pic, 2);
        sViewsWithIds.put(R.id.iv_bg, 3);
        sViewsWithIds.put(R.id.tv_city, 4);
        sViewsWithIds.put(R.id.iv_photo, 5);
        sViewsWithIds.put(R.id.tv_street, 6);
        sViewsWithIds.put(R.id.ll_tree_holo, 7);
        sViewsWithIds.put(R.id.edit_query, 8);
        sViewsWithIds.put(R.id.cb_recode, 9);
        sViewsWithIds.put(R.id.ll_cheats, 10);
        sViewsWithIds.put(R.id.tv_title, 11);
        sViewsWithIds.put(R.id.et_question, 12);
        sViewsWithIds.put(R.id.btn_create, 13);
    }

    /**
     * Starts with every bit set, so hasPendingBindings is true until the first executeBindings
     * clears it.
     */
    private long mDirtyFlags = -1L;
    
    // views
    public final android.widget.Button btnCreate;
    public final android.widget.CheckBox cbRecode;
    public final android.widget.EditText editQuery;
    public final android.widget.EditText etQuestion;
    public final android.widget.ImageView ivBg;
    public final android.widget.ImageView ivClose;
    public final android.widget.ImageView ivPhoto;
    public final android.widget.LinearLayout llCheats;
    public final android.widget.LinearLayout llTreeHolo;
    public final android.widget.RelativeLayout rlPic;
    public final android.widget.TextView tvCity;
    public final android.widget.TextView tvStreet;
    public final android.widget.TextView tvTitle;
    private final android.widget.LinearLayout mboundView0;

    public DialogTreeHoloBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Array size 14 covers the 13 mapped IDs plus slot 0; a slot whose view is absent stays
        // null, and a view of another class makes its cast below throw.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.btnCreate = (android.widget.Button) bindings[13];
        this.cbRecode = (android.widget.CheckBox) bindings[9];
        this.editQuery = (android.widget.EditText) bindings[8];
        this.etQuestion = (android.widget.EditText) bindings[12];
        this.ivBg = (android.widget.ImageView) bindings[3];
        this.ivClose = (android.widget.ImageView) bindings[1];
        this.ivPhoto = (android.widget.ImageView) bindings[5];
        this.llCheats = (android.widget.LinearLayout) bindings[10];
        this.llTreeHolo = (android.widget.LinearLayout) bindings[7];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag that bind checks, so binding the same root a second time
        // throws.
        this.mboundView0.setTag(null);
        this.rlPic = (android.widget.RelativeLayout) bindings[2];
        this.tvCity = (android.widget.TextView) bindings[4];
        this.tvStreet = (android.widget.TextView) bindings[6];
        this.tvTitle = (android.widget.TextView) bindings[11];
        // Attaches this binding to the root, then invalidateAll schedules the first rebind.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The empty switch means no variable ID is accepted; false tells the caller nothing was set.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copied and reset under the lock so a concurrent invalidateAll is not lost; no
            // expressions are applied afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static DialogTreeHoloBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root tagged for any other layout, or untagged, fails here with a RuntimeException
        // instead of a wrong cast later.
        if (!"layout/dialog_tree_holo_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogTreeHoloBinding(bindingComponent, view);
    }
}
