/*
 * Gives typed access to the views of an inflated act_choose_month layout, including the
 * MyFlipperView that holds the month pages. bind() checks the root tag, and the constructor fills
 * the final fields from the mapBindings array. invalidateAll(), hasPendingBindings() and
 * executeBindings() share mDirtyFlags under the object's lock to track whether a rebind is
 * pending. With no variables, a rebind applies nothing.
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
import com.valraren.rallaro.widgetlibrary.MyFlipperView;

/**
 * Binding for act_choose_month: year bar (previous, year, next, today) over the page flipper
 * of month grids; no bound variables.
 */
public class ActChooseMonthBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView ivNext;
    public final ImageView ivPre;
    public final TextView tvCreate;
    public final TextView tvTitle;
    public final MyFlipperView viewFlipper;
    private long mDirtyFlags;
    private final LinearLayout mboundView0;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The value given to each id is its index in the bindings array; the root keeps index 0.
        sViewsWithIds.put(R.id.iv_pre, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.iv_next, 3);
        sViewsWithIds.put(R.id.tv_create, 4);
        sViewsWithIds.put(R.id.view_flipper, 5);
    }

    public ActChooseMonthBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // This all-bits value lives only until invalidateAll() below narrows it to 1.
        this.mDirtyFlags = -1;
        // 6 slots: the root and the five ids above; the casts below assume the layout's view types
        // at those ids.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ivPre = (ImageView) bindings[1];
        this.tvTitle = (TextView) bindings[2];
        this.ivNext = (ImageView) bindings[3];
        this.tvCreate = (TextView) bindings[4];
        this.viewFlipper = (MyFlipperView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // One rebind runs like this: 1 is set here, hasPendingBindings() then reports true,
            // and after executeBindings() resets the flag to 0 it reports false.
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

    /**
     * Returns false for every id, so no variable can be set on this binding.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    /**
     * Only a root view tagged "layout/act_choose_month_0" is accepted.
     */
    public static ActChooseMonthBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/act_choose_month_0".equals(view.getTag())) {
            return new ActChooseMonthBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
