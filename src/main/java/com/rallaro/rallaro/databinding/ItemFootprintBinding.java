/*
 * Gives typed access to the 24 views of one footprint row, so callers can work on them directly;
 * no view value is filled from data. The id-to-slot table tells mapBindings where to place each
 * view found by resource id. A footprint variable id is accepted, but nothing is stored. As a
 * result, executeBindings only clears the dirty flags, and bind checks the layout tag before
 * building an instance.
 */
package com.rallaro.rallaro.databinding;

import android.view.View;

import com.rallaro.rallaro.R;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackByDayData;

public class ItemFootprintBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view's resource id to its slot in the bindings array; slots 1 to 23 are used and
     * slot 0 holds the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.line_top, 1);
        sViewsWithIds.put(R.id.iv_bg, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.tv_date, 4);
        sViewsWithIds.put(R.id.ll_option, 5);
        sViewsWithIds.put(R.id.iv_upload, 6);
        sViewsWithIds.put(R.id.iv_delete, 7);
        sViewsWithIds.put(R.id.btn_import, 8);
        sViewsWithIds.put(R.id.tv_tag, 9);
        sViewsWithIds.put(R.id.tv_public, 10);
        sViewsWithIds.put(R.id.ll_local, 11);
        sViewsWithIds.put(R.id.btn_save, 12);
        sViewsWithIds.put(R.id.btn_delete, 13);
        sViewsWithIds.put(R.id.tv_city, 14);
        sViewsWithIds.put(R.id.ll_pro, 15);
        sViewsWithIds.put(R.id.tv_mills, 16);
        sViewsWithIds.put(R.id.hint_mills, 17);
        sViewsWithIds.put(R.id.tv_rallaro, 18);
        sViewsWithIds.put(R.id.hint_rallaro, 19);
        sViewsWithIds.put(R.id.tv_carben, 20);
        sViewsWithIds.put(R.id.hint_carben, 21);
        sViewsWithIds.put(R.id.tv_pic, 22);
        sViewsWithIds.put(R.id.hint_pic, 23);
    }
    // views
    public final android.widget.TextView btnDelete;
    public final android.widget.Button btnImport;
    public final android.widget.TextView btnSave;
    public final android.widget.TextView hintCarben;
    public final android.widget.TextView hintRallaro;
    public final android.widget.TextView hintMills;
    public final android.widget.TextView hintPic;
    public final android.widget.ImageView ivBg;
    public final android.widget.ImageView ivDelete;
    public final android.widget.TextView ivUpload;
    public final android.view.View lineTop;
    public final android.widget.LinearLayout llLocal;
    public final android.widget.LinearLayout llOption;
    public final android.widget.LinearLayout llPro;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView tvCarben;
    public final android.widget.TextView tvCity;
    public final android.widget.TextView tvDate;
    public final android.widget.TextView tvRallaro;
    public final android.widget.TextView tvMills;
    public final android.widget.TextView tvName;
    public final android.widget.TextView tvPic;
    public final android.widget.TextView tvPublic;
    public final android.widget.TextView tvTag;
    // dirty flags
    private long mDirtyFlags = -1L;

    public ItemFootprintBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observable slots, so there is nothing to register and no field change can mark this
        // binding dirty.
        super(bindingComponent, root, 0);
        // Array size 24 is the root plus the 23 views listed in the id table.
        final Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        this.btnDelete = (android.widget.TextView) bindings[13];
        // The casts here fix each view's type: the view at slot 8 must be a Button, or
        // construction throws ClassCastException.
        this.btnImport = (android.widget.Button) bindings[8];
        this.btnSave = (android.widget.TextView) bindings[12];
        this.hintCarben = (android.widget.TextView) bindings[21];
        this.hintRallaro = (android.widget.TextView) bindings[19];
        this.hintMills = (android.widget.TextView) bindings[17];
        this.hintPic = (android.widget.TextView) bindings[23];
        this.ivBg = (android.widget.ImageView) bindings[2];
        this.ivDelete = (android.widget.ImageView) bindings[7];
        // The view behind ivUpload must be a TextView in this layout; an ImageView there would
        // fail this cast.
        this.ivUpload = (android.widget.TextView) bindings[6];
        this.lineTop = (android.view.View) bindings[1];
        this.llLocal = (android.widget.LinearLayout) bindings[11];
        this.llOption = (android.widget.LinearLayout) bindings[5];
        this.llPro = (android.widget.LinearLayout) bindings[15];
        // Only the root is a bound view, so it is the only view whose tag is cleared.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCarben = (android.widget.TextView) bindings[20];
        this.tvCity = (android.widget.TextView) bindings[14];
        this.tvDate = (android.widget.TextView) bindings[4];
        this.tvRallaro = (android.widget.TextView) bindings[18];
        this.tvMills = (android.widget.TextView) bindings[16];
        this.tvName = (android.widget.TextView) bindings[3];
        this.tvPic = (android.widget.TextView) bindings[22];
        this.tvPublic = (android.widget.TextView) bindings[10];
        this.tvTag = (android.widget.TextView) bindings[9];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit ever set after construction, and it only makes
                // hasPendingBindings report true until the next pass.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        switch (variableId) {
            // Id 5 reports success even though no value is kept, so a caller cannot tell that the
            // footprint was dropped.
            case 5 :
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Empty body: the value passed in is not stored or shown.
     */
    public void setFootprint(TrackByDayData footprint) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the flags under the lock clears the pending state, so hasPendingBindings returns
        // false after each pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static com.rallaro.rallaro.databinding.ItemFootprintBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag must be exactly this layout's tag, including the trailing "_0", or a
        // RuntimeException naming the tag is thrown.
        if (!"layout/item_footprint_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new com.rallaro.rallaro.databinding.ItemFootprintBinding(bindingComponent, view);
    }
}
