/*
 * Binds the nine named views of the frg_footprint_bydate layout, among them the app's
 * PullToRefreshLayout and PullListView, to typed fields on a RelativeLayout root. Views are found
 * once, through the static ID table, when the binding is built. After that the fields are final
 * and nothing in this class updates them. No variables are bound, so rebinding only resets the
 * dirty flag.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.rallaro.rallaro.R;

public class FrgFootprintBydateBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * View IDs take slots 1 to 9; slot 0 is kept for the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_pull, 1);
        sViewsWithIds.put(R.id.listview, 2);
        sViewsWithIds.put(R.id.ll_none, 3);
        sViewsWithIds.put(R.id.tv_day, 4);
        sViewsWithIds.put(R.id.tv_month, 5);
        sViewsWithIds.put(R.id.tv_start, 6);
        sViewsWithIds.put(R.id.tv_date_woke, 7);
        sViewsWithIds.put(R.id.tv_none, 8);
        sViewsWithIds.put(R.id.tv_album_none, 9);
    }

    /**
     * Pending-rebind bits, guarded by this object's lock.
     */
    private long mDirtyFlags = -1L;
    
    // views
    public final com.rallaro.rallaro.wight.refresh.PullListView listview;
    public final android.widget.LinearLayout llNone;
    public final com.rallaro.rallaro.wight.refresh.PullToRefreshLayout llPull;
    private final android.widget.RelativeLayout mboundView0;
    public final android.widget.TextView tvAlbumNone;
    public final android.widget.TextView tvDateWoke;
    public final android.widget.TextView tvDay;
    public final android.widget.TextView tvMonth;
    public final android.widget.TextView tvNone;
    public final android.widget.TextView tvStart;

    public FrgFootprintBydateBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Ten slots: nine mapped views plus the root. The two pull-to-refresh casts throw if other
        // classes sit at those IDs.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.listview = (com.rallaro.rallaro.wight.refresh.PullListView) bindings[2];
        this.llNone = (android.widget.LinearLayout) bindings[3];
        this.llPull = (com.rallaro.rallaro.wight.refresh.PullToRefreshLayout) bindings[1];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The tag is cleared after mapping, so a second bind on this root throws.
        this.mboundView0.setTag(null);
        this.tvAlbumNone = (android.widget.TextView) bindings[9];
        this.tvDateWoke = (android.widget.TextView) bindings[7];
        this.tvDay = (android.widget.TextView) bindings[4];
        this.tvMonth = (android.widget.TextView) bindings[5];
        this.tvNone = (android.widget.TextView) bindings[8];
        this.tvStart = (android.widget.TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag this layout uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock that invalidateAll and executeBindings write under.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        // Empty switch: every variable ID is declined with false.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static FrgFootprintBydateBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged for this exact layout is accepted; the exception message carries the
        // tag that was found.
        if (!"layout/frg_footprint_bydate_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FrgFootprintBydateBinding(bindingComponent, view);
    }
}
