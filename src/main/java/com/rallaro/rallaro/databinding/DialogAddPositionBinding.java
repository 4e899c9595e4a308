/*
 * Gives typed access to the views of the add-position dialog layout: buttons, image views, nested
 * layouts, text views and a ViewPager, which make 18 id-mapped views plus the root. The static id
 * table and the slot reads in the constructor form one mapping, filled once by mapBindings over an
 * array of 19 slots. Apart from the dirty flag, which invalidateAll sets and executeBindings
 * clears under a lock on this, the object holds no state and sets no view values.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;

public class DialogAddPositionBinding extends ViewDataBinding {
    /**
     * With no included layouts, every slot except the root comes from sViewsWithIds.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final Button btnCancel;
    public final Button btnCancelTree;
    public final Button btnPublish;
    public final Button btnPublishNo;
    public final ImageView ivEdit;
    public final ImageView ivPic;
    public final LinearLayout llMain;
    public final LinearLayout llSecret;
    public final LinearLayout llSome;
    private long mDirtyFlags = -1;
    public final RelativeLayout rlDefault;
    public final RelativeLayout rlPosition;
    public final RelativeLayout rlTree;
    public final TextView titleSecret;
    public final TextView tvCity;
    public final TextView tvDescription;
    public final TextView tvPosition;
    public final TextView tvSecret;
    public final TextView tvStreet;
    public final ViewPager viewPager;

    public DialogAddPositionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The 19 slots cover the root at 0 and ids 1 to 18; btn_cancel at 18 is the highest index
        // read.
        Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.btnCancel = (Button) bindings[18];
        this.btnCancelTree = (Button) bindings[17];
        this.btnPublish = (Button) bindings[9];
        this.btnPublishNo = (Button) bindings[8];
        this.ivEdit = (ImageView) bindings[3];
        this.ivPic = (ImageView) bindings[6];
        // The root LinearLayout is kept as a public field, so callers can reach it as llMain; its
        // tag is cleared after mapping.
        this.llMain = (LinearLayout) bindings[0];
        this.llMain.setTag(null);
        this.llSecret = (LinearLayout) bindings[13];
        this.llSome = (LinearLayout) bindings[4];
        this.rlDefault = (RelativeLayout) bindings[10];
        this.rlPosition = (RelativeLayout) bindings[11];
        this.rlTree = (RelativeLayout) bindings[16];
        this.titleSecret = (TextView) bindings[14];
        this.tvCity = (TextView) bindings[1];
        this.tvDescription = (TextView) bindings[7];
        this.tvPosition = (TextView) bindings[12];
        this.tvSecret = (TextView) bindings[15];
        this.tvStreet = (TextView) bindings[2];
        this.viewPager = (ViewPager) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Returns true from construction until the first executeBindings, because the flag starts at
     * -1 and invalidateAll sets it to 1.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * There are no layout variables, so every id is rejected with false and nothing is stored.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * With no observed fields, no change can mark this binding dirty.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static DialogAddPositionBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged with this exact layout string is accepted; a mismatch throws before
        // any cast runs.
        if ("layout/dialog_add_position_0".equals(view.getTag())) {
            return new DialogAddPositionBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_city, 1);
        sViewsWithIds.put(R.id.tv_street, 2);
        sViewsWithIds.put(R.id.iv_edit, 3);
        sViewsWithIds.put(R.id.ll_some, 4);
        sViewsWithIds.put(R.id.view_pager, 5);
        sViewsWithIds.put(R.id.iv_pic, 6);
        sViewsWithIds.put(R.id.tv_description, 7);
        sViewsWithIds.put(R.id.btn_publish_no, 8);
        sViewsWithIds.put(R.id.btn_publish, 9);
        sViewsWithIds.put(R.id.rl_default, 10);
        sViewsWithIds.put(R.id.rl_position, 11);
        sViewsWithIds.put(R.id.tv_position, 12);
        sViewsWithIds.put(R.id.ll_secret, 13);
        sViewsWithIds.put(R.id.title_secret, 14);
        sViewsWithIds.put(R.id.tv_secret, 15);
        sViewsWithIds.put(R.id.rl_tree, 16);
        sViewsWithIds.put(R.id.btn_cancel_tree, 17);
        sViewsWithIds.put(R.id.btn_cancel, 18);
    }
}
