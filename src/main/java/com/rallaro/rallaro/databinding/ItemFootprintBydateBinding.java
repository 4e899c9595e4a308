/*
 * Gives typed access to the 21 views of a footprint-by-date row, including two RecyclerViews that
 * callers fill themselves. It has no variables and no observables, so setVariable always returns
 * false and onFieldChange never marks anything dirty. The dirty flag only tracks the rebind that
 * invalidateAll requests, and executeBindings clears it without touching any view. bind checks the
 * root's layout tag before constructing.
 */
package com.rallaro.rallaro.databinding;

import android.view.View;

import com.rallaro.rallaro.R;

public class ItemFootprintBydateBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Resource id to array slot for every view except the root; slots 1 to 20 are used.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.line_top, 1);
        sViewsWithIds.put(R.id.iv_bg, 2);
        sViewsWithIds.put(R.id.tv_today, 3);
        sViewsWithIds.put(R.id.tv_date, 4);
        sViewsWithIds.put(R.id.tv_week, 5);
        sViewsWithIds.put(R.id.ll_option, 6);
        sViewsWithIds.put(R.id.iv_upload, 7);
        sViewsWithIds.put(R.id.iv_delete, 8);
        sViewsWithIds.put(R.id.recycler, 9);
        sViewsWithIds.put(R.id.recycler_view, 10);
        sViewsWithIds.put(R.id.tv_name, 11);
        sViewsWithIds.put(R.id.ll_pro, 12);
        sViewsWithIds.put(R.id.tv_mills, 13);
        sViewsWithIds.put(R.id.hint_mills, 14);
        sViewsWithIds.put(R.id.tv_rallaro, 15);
        sViewsWithIds.put(R.id.hint_rallaro, 16);
        sViewsWithIds.put(R.id.tv_carben, 17);
        sViewsWithIds.put(R.id.hint_carben, 18);
        sViewsWithIds.put(R.id.tv_pic, 19);
        sViewsWithIds.put(R.id.hint_pic, 20);
    }
    // views
    public final android.widget.TextView hintCarben;
    public final android.widget.TextView hintRallaro;
    public final android.widget.TextView hintMills;
    public final android.widget.TextView hintPic;
    public final android.widget.ImageView ivBg;
    public final android.widget.ImageView ivDelete;
    public final android.widget.ImageView ivUpload;
    public final android.view.View lineTop;
    /**
     * The root layout, at slot 0; unlike other rows it is exposed publicly rather than kept
     * private.
     */
    public final android.widget.LinearLayout llMain;
    public final android.widget.LinearLayout llOption;
    public final android.widget.LinearLayout llPro;
    public final android.support.v7.widget.RecyclerView recycler;
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final android.widget.TextView tvCarben;
    public final android.widget.TextView tvDate;
    public final android.widget.TextView tvRallaro;
    public final android.widget.TextView tvMills;
    public final android.widget.TextView tvName;
    public final android.widget.TextView tvPic;
    public final android.widget.TextView tvToday;
    public final android.widget.TextView tvWeek;
    // dirty flags
    private long mDirtyFlags = -1L;

    public ItemFootprintBydateBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observable slots: nothing inside any model can trigger a rebind.
        super(bindingComponent, root, 0);
        // Size 21 is the root plus the 20 views in the id table.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.hintCarben = (android.widget.TextView) bindings[18];
        this.hintRallaro = (android.widget.TextView) bindings[16];
        this.hintMills = (android.widget.TextView) bindings[14];
        this.hintPic = (android.widget.TextView) bindings[20];
        this.ivBg = (android.widget.ImageView) bindings[2];
        this.ivDelete = (android.widget.ImageView) bindings[8];
        // Here iv_upload is cast to ImageView, so the view with that id must be an ImageView in
        // this layout.
        this.ivUpload = (android.widget.ImageView) bindings[7];
        this.lineTop = (android.view.View) bindings[1];
        this.llMain = (android.widget.LinearLayout) bindings[0];
        // Only the root is cleared, since every other view is found by id alone.
        this.llMain.setTag(null);
        this.llOption = (android.widget.LinearLayout) bindings[6];
        this.llPro = (android.widget.LinearLayout) bindings[12];
        this.recycler = (android.support.v7.widget.RecyclerView) bindings[9];
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[10];
        this.tvCarben = (android.widget.TextView) bindings[17];
        this.tvDate = (android.widget.TextView) bindings[4];
        this.tvRallaro = (android.widget.TextView) bindings[15];
        this.tvMills = (android.widget.TextView) bindings[13];
        this.tvName = (android.widget.TextView) bindings[11];
        this.tvPic = (android.widget.TextView) bindings[19];
        this.tvToday = (android.widget.TextView) bindings[3];
        this.tvWeek = (android.widget.TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only dirty bit this class uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist in this layout, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flag is the whole pass; no view values are written.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static com.rallaro.rallaro.databinding.ItemFootprintBydateBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag must be exactly this layout's tag, or a RuntimeException naming the tag is
        // thrown.
        if (!"layout/item_footprint_bydate_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new com.rallaro.rallaro.databinding.ItemFootprintBydateBinding(bindingComponent, view);
    }
}
