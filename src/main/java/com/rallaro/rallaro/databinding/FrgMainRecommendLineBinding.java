/*
 * Binds the inflated recommended-line card. bind checks the root's layout tag, mapBindings fills a
 * 6-slot array in one tree walk, and the constructor casts slots 1 to 5 to the main
 * RelativeLayout, the background image, the date and city texts and the RecyclerView, with the
 * FrameLayout root in slot 0. The dirty flag, read and written under the object's lock, is the
 * only state: invalidateAll sets it and requests a rebind, and executeBindings clears it.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.rallaro.rallaro.R;

/**
 * Binding for layout frg_main_recommend_line, the recommended-line card of the home screen.
 */
public class FrgMainRecommendLineBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each resource id to its array slot; the size 6 passed to mapBindings is the root plus
     * these 5 ids.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView ivBg;
    public final RecyclerView recyclerView;
    public final RelativeLayout rlMain;
    public final TextView tvCity;
    public final TextView tvDate;
    private final FrameLayout mboundView0;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.rl_main, 1);
        sViewsWithIds.put(R.id.iv_bg, 2);
        sViewsWithIds.put(R.id.tv_date, 3);
        sViewsWithIds.put(R.id.tv_city, 4);
        sViewsWithIds.put(R.id.recycler_view, 5);
    }

    public FrgMainRecommendLineBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ivBg = (ImageView) bindings[2];
        this.recyclerView = (RecyclerView) bindings[5];
        this.rlMain = (RelativeLayout) bindings[1];
        this.tvCity = (TextView) bindings[4];
        this.tvDate = (TextView) bindings[3];
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the root's plain tag once mapping is done, so calling bind again on this root
        // throws.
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
            // True from construction until the first executeBindings, because the constructor
            // leaves the flag at 1.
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
            this.mDirtyFlags = 0;
        }
    }

    public static FrgMainRecommendLineBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag fails equals, so an untagged view reaches the throw below.
        if ("layout/frg_main_recommend_line_0".equals(view.getTag())) {
            return new FrgMainRecommendLineBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
