/*
 * Gives typed access to the views of a line-details layout, including cover, edit, avatar, collect
 * and replay views inside a scroll view. View ids map to slots 1 to 19. The constructor fills a
 * 20-slot array once and casts each slot to its field type. With no variables or observable
 * fields, the other methods only keep the dirty flag that marks a pending rebind. bind checks the
 * root's tag first.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.rallaro.rallaro.R;

public class FrgMyLineDetailsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to array slots. ll_collect and ll_colect are separate ids with separate slots,
     * 9 and 15.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final Button btnCreate;
    public final ImageView btnEdit;
    public final TextView etDestription;
    public final ImageView ivAvatar;
    public final ImageView ivBg;
    public final ImageView ivChooseCover;
    public final ImageView ivEdit;
    public final ImageView ivPic;
    public final LinearLayout llColect;
    public final LinearLayout llCollect;
    public final RelativeLayout llMain;
    public final LinearLayout llReplay;
    private final LinearLayout mboundView0;
    public final RelativeLayout rlAvatar;
    public final ScrollView scrollView;
    public final TextView tvLine;
    public final TextView tvReplay;
    public final TextView tvSee;
    public final TextView tvTotal;
    public final TextView uname;
    /**
     * The -1 start value is nonzero, so a rebind counts as pending before the constructor's
     * invalidateAll sets the flag to 1.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.ll_main, 1);
        sViewsWithIds.put(R.id.iv_pic, 2);
        sViewsWithIds.put(R.id.scrollView, 3);
        sViewsWithIds.put(R.id.tv_total, 4);
        sViewsWithIds.put(R.id.iv_choose_cover, 5);
        sViewsWithIds.put(R.id.et_destription, 6);
        sViewsWithIds.put(R.id.iv_edit, 7);
        sViewsWithIds.put(R.id.btn_edit, 8);
        sViewsWithIds.put(R.id.ll_collect, 9);
        sViewsWithIds.put(R.id.rl_avatar, 10);
        sViewsWithIds.put(R.id.iv_bg, 11);
        sViewsWithIds.put(R.id.iv_avatar, 12);
        sViewsWithIds.put(R.id.uname, 13);
        sViewsWithIds.put(R.id.btn_create, 14);
        sViewsWithIds.put(R.id.ll_colect, 15);
        sViewsWithIds.put(R.id.tv_see, 16);
        sViewsWithIds.put(R.id.ll_replay, 17);
        sViewsWithIds.put(R.id.tv_replay, 18);
        sViewsWithIds.put(R.id.tv_line, 19);
    }

    public FrgMyLineDetailsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Uses 20 slots, because the highest id slot is 19 (tv_line) and slot 0 holds the outer
        // LinearLayout.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.btnCreate = (Button) bindings[14];
        // btn_edit is cast to ImageView, not Button, so the layout's view with that id must be an
        // ImageView.
        this.btnEdit = (ImageView) bindings[8];
        this.etDestription = (TextView) bindings[6];
        this.ivAvatar = (ImageView) bindings[12];
        this.ivBg = (ImageView) bindings[11];
        this.ivChooseCover = (ImageView) bindings[5];
        this.ivEdit = (ImageView) bindings[7];
        this.ivPic = (ImageView) bindings[2];
        this.llColect = (LinearLayout) bindings[15];
        this.llCollect = (LinearLayout) bindings[9];
        // ll_main is cast to RelativeLayout here, so the layout's view with that id has to be a
        // RelativeLayout.
        this.llMain = (RelativeLayout) bindings[1];
        this.llReplay = (LinearLayout) bindings[17];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlAvatar = (RelativeLayout) bindings[10];
        this.scrollView = (ScrollView) bindings[3];
        this.tvLine = (TextView) bindings[19];
        this.tvReplay = (TextView) bindings[18];
        this.tvSee = (TextView) bindings[16];
        this.tvTotal = (TextView) bindings[4];
        this.uname = (TextView) bindings[13];
        // Associates this binding with the root view after the slot-0 tag has been cleared.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The switch has only a default branch, so any variable id returns false.
        switch (variableId) {
            default:
                return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, because the base constructor got 0, so no change is
        // ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Clears the flag so hasPendingBindings reports false until the next invalidateAll.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static FrgMyLineDetailsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged as this layout's view 0 is accepted. Any other tag, including null,
        // throws below.
        if ("layout/frg_my_line_details_0".equals(view.getTag())) {
            return new FrgMyLineDetailsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
