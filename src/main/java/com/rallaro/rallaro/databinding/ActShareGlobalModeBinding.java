/*
 * Binds the act_share_global_mode layout, which has no included layouts and no variables. The
 * constructor casts sixteen mapped views, a root LinearLayout plus fifteen id-tagged children,
 * into fields that callers use directly. The only state is mDirtyFlags: invalidateAll sets it,
 * executeBindings clears it, and hasPendingBindings reads it, all under this object's lock. Since
 * nothing is bound to data, a rebind pass only resets the flags. bind() checks the root's tag
 * before constructing.
 */
package com.rallaro.rallaro.databinding;

import android.view.View;

import com.rallaro.rallaro.R;

public class ActShareGlobalModeBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null tells mapBindings there is no include to expand, unlike the layouts here that nest
        // a titlebar.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // rl_main takes slot 1 here, because slot 0 is kept for the root, which becomes llRoot.
        sViewsWithIds.put(R.id.rl_main, 1);
        sViewsWithIds.put(R.id.iv_map, 2);
        sViewsWithIds.put(R.id.ll_map, 3);
        sViewsWithIds.put(R.id.fl_map, 4);
        sViewsWithIds.put(R.id.tv_m1, 5);
        sViewsWithIds.put(R.id.tv_m2, 6);
        sViewsWithIds.put(R.id.tv_m3, 7);
        sViewsWithIds.put(R.id.tv_m5, 8);
        sViewsWithIds.put(R.id.tv_m6, 9);
        sViewsWithIds.put(R.id.tv_m7, 10);
        sViewsWithIds.put(R.id.tv_m10, 11);
        sViewsWithIds.put(R.id.recycler_view, 12);
        sViewsWithIds.put(R.id.ll_bottom, 13);
        sViewsWithIds.put(R.id.iv_back, 14);
        sViewsWithIds.put(R.id.iv_share, 15);
    }
    public final android.widget.FrameLayout flMap;
    public final android.widget.ImageView ivBack;
    public final android.widget.ImageView ivMap;
    public final android.widget.ImageView ivShare;
    public final android.widget.LinearLayout llBottom;
    public final android.widget.LinearLayout llMap;
    private final android.widget.LinearLayout llRoot;
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final android.widget.RelativeLayout rlMain;
    public final android.widget.TextView tvM1;
    public final android.widget.TextView tvM10;
    public final android.widget.TextView tvM2;
    public final android.widget.TextView tvM3;
    public final android.widget.TextView tvM5;
    public final android.widget.TextView tvM6;
    public final android.widget.TextView tvM7;

    public ActShareGlobalModeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 16 is one more than the highest id slot, which is 15 for iv_share.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.flMap = (android.widget.FrameLayout) bindings[4];
        this.ivBack = (android.widget.ImageView) bindings[14];
        this.ivMap = (android.widget.ImageView) bindings[2];
        this.ivShare = (android.widget.ImageView) bindings[15];
        this.llBottom = (android.widget.LinearLayout) bindings[13];
        this.llMap = (android.widget.LinearLayout) bindings[3];
        // The root stays private, so callers reach the views below it only through the public
        // fields.
        this.llRoot = (android.widget.LinearLayout) bindings[0];
        // Clears the layout marker that bind() checked, so the same view cannot be bound a second
        // time.
        this.llRoot.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[12];
        this.rlMain = (android.widget.RelativeLayout) bindings[1];
        this.tvM1 = (android.widget.TextView) bindings[5];
        this.tvM10 = (android.widget.TextView) bindings[11];
        this.tvM2 = (android.widget.TextView) bindings[6];
        this.tvM3 = (android.widget.TextView) bindings[7];
        this.tvM5 = (android.widget.TextView) bindings[8];
        this.tvM6 = (android.widget.TextView) bindings[9];
        this.tvM7 = (android.widget.TextView) bindings[10];
        setRootTag(root);
        // Overwrites the initial all-ones flags with 0x1 and queues the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind defers the work to a later executeBindings pass instead of running it
        // here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // With no nested bindings, the flags alone decide the answer.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
            // Returns false for every id because the layout declares no variables.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset happen together, so an invalidate landing after the lock is released
        // remains pending.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    public static ActShareGlobalModeBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root inflated from any other layout carries a different tag and makes this throw.
        if (!"layout/act_share_global_mode_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActShareGlobalModeBinding(bindingComponent, view);
    }
}
