/*
 * Binds the inflated world-rank card. bind accepts only a root tagged for this layout, the
 * constructor has mapBindings walk the tree into a 5-slot array, and the four mapped views plus
 * the root are cast into fields. A dirty flag under the object's lock is the only state:
 * invalidateAll sets it and requests a rebind, hasPendingBindings reads it, and executeBindings
 * clears it without touching any view.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.rallaro.rallaro.R;

/**
 * Binding for layout frg_main, the world-rank card of the home screen. MainFragment
 * inflates the same layout without binding and looks its views up by id.
 */
public class FrgMainBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Created in its declaration, which runs before the static block below, so the puts find the
     * map ready.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final View click;
    public final RelativeLayout llRank;
    public final RecyclerView recyclerView;
    public final TextView tvRank;
    private final RelativeLayout mboundView0;
    /**
     * Its initializer runs after super returns and before the constructor body, so the flag is
     * already -1 when invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.ll_rank, 1);
        sViewsWithIds.put(R.id.tv_rank, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.click, 4);
    }

    public FrgMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // click is typed only as View, so any view class at that id passes the cast.
        this.click = (View) bindings[4];
        this.llRank = (RelativeLayout) bindings[1];
        this.recyclerView = (RecyclerView) bindings[3];
        this.tvRank = (TextView) bindings[2];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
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
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flag; there is nothing to compute.
            this.mDirtyFlags = 0;
        }
    }

    public static FrgMainBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/frg_main_0".equals(view.getTag())) {
            return new FrgMainBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
