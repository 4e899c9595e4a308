/*
 * Binds the frg_share_tree_date layout's eleven identified views, including separate day, month,
 * year and week text views, to public final fields. mapBindings walks the inflated tree once using
 * the slot table, the constructor casts each slot, and invalidateAll leaves a rebind pending. No
 * variables or observed fields exist, so a rebind only clears the dirty flag and callers fill the
 * views themselves. bind() verifies the root's layout tag before building an instance.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.valraren.rallaro.widgetlibrary.MyTextView;

public class FrgShareTreeDateBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * For example, R.id.tv_day maps to slot 6 and becomes tvDay, and R.id.tv_year maps to slot 7
     * and becomes tvYear. Slot 0 is reserved for the root.
     */
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    public final ImageView ivPic;
    public final LinearLayout llMain;
    private final LinearLayout mboundView0;
    public final FrameLayout rlMain;
    public final TextView tvBy;
    public final MyTextView tvContent;
    public final TextView tvDay;
    public final TextView tvLocation;
    public final TextView tvMonth;
    public final TextView tvName;
    public final TextView tvWeek;
    public final TextView tvYear;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_main, 1);
        sViewsWithIds.put(R.id.rl_main, 2);
        sViewsWithIds.put(R.id.iv_pic, 3);
        sViewsWithIds.put(R.id.tv_location, 4);
        sViewsWithIds.put(R.id.tv_content, 5);
        sViewsWithIds.put(R.id.tv_day, 6);
        sViewsWithIds.put(R.id.tv_year, 7);
        sViewsWithIds.put(R.id.tv_month, 8);
        sViewsWithIds.put(R.id.tv_week, 9);
        sViewsWithIds.put(R.id.tv_by, 10);
        sViewsWithIds.put(R.id.tv_name, 11);
    }

    public FrgShareTreeDateBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Twelve slots: slot 0 plus slots 1 to 11.
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.ivPic = (ImageView) bindings[3];
        this.llMain = (LinearLayout) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout tag, so a second bind() on this view fails the tag check.
        this.mboundView0.setTag(null);
        this.rlMain = (FrameLayout) bindings[2];
        this.tvBy = (TextView) bindings[10];
        // Slot 5 must hold a MyTextView; a plain TextView there would throw ClassCastException
        // during construction.
        this.tvContent = (MyTextView) bindings[5];
        this.tvDay = (TextView) bindings[6];
        this.tvLocation = (TextView) bindings[4];
        this.tvMonth = (TextView) bindings[8];
        this.tvName = (TextView) bindings[11];
        this.tvWeek = (TextView) bindings[9];
        this.tvYear = (TextView) bindings[7];
        setRootTag(root);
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

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observed field is ever registered.
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        // Every variableId is refused, since the layout has no variables.
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    public static FrgShareTreeDateBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only "layout/frg_share_tree_date_0" is accepted. A null tag also throws, because equals
        // is called on the literal.
        if ("layout/frg_share_tree_date_0".equals(view.getTag())) {
            return new FrgShareTreeDateBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
