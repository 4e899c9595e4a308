/*
 * Gives code direct access to the nine identified views of the frg_share_mood layout through
 * public final fields. The constructor maps the inflated tree with mapBindings using the slot
 * table below, then flags itself dirty and requests a rebind. With no variables or observed
 * fields, executeBindings only clears that flag. bind() is the checked entry point and refuses
 * views that lack this layout's root tag.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;

public class FrgShareMoodBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps resource id to array slot. R.id.tv_content1 sits in slot 3 and becomes tvContent1,
     * while R.id.tv_content sits in slot 5 and becomes tvContent.
     */
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    public final ImageView ivPic;
    public final LinearLayout llMain;
    private final LinearLayout mboundView0;
    public final TextView tvBy;
    public final TextView tvContent;
    public final TextView tvContent1;
    public final TextView tvDate;
    public final TextView tvLocation;
    public final TextView tvName;
    public final TextView tvWeek;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_main, 1);
        sViewsWithIds.put(R.id.tv_location, 2);
        sViewsWithIds.put(R.id.tv_content1, 3);
        sViewsWithIds.put(R.id.iv_pic, 4);
        sViewsWithIds.put(R.id.tv_content, 5);
        sViewsWithIds.put(R.id.tv_date, 6);
        sViewsWithIds.put(R.id.tv_week, 7);
        sViewsWithIds.put(R.id.tv_by, 8);
        sViewsWithIds.put(R.id.tv_name, 9);
    }

    public FrgShareMoodBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Ten slots: slot 0 for the tagged root, plus slots 1 to 9 from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.ivPic = (ImageView) bindings[4];
        this.llMain = (LinearLayout) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's tag is cleared once matched, so calling bind() again on this view throws.
        this.mboundView0.setTag(null);
        this.tvBy = (TextView) bindings[8];
        this.tvContent = (TextView) bindings[5];
        this.tvContent1 = (TextView) bindings[3];
        this.tvDate = (TextView) bindings[6];
        this.tvLocation = (TextView) bindings[2];
        this.tvName = (TextView) bindings[9];
        this.tvWeek = (TextView) bindings[7];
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
     * Returns true from construction until the next executeBindings, because the constructor's
     * invalidateAll sets the flag to 1.
     */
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
        // The layout defines no variables to accept.
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    public static FrgShareMoodBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged "layout/frg_share_mood_0". Any other tag, including null,
        // throws, and the message includes that tag.
        if ("layout/frg_share_mood_0".equals(view.getTag())) {
            return new FrgShareMoodBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
