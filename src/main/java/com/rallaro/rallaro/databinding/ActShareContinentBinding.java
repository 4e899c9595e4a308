/*
 * Binds the act_share_continent layout to typed fields. The constructor takes the root
 * RelativeLayout, nine id-tagged views and one nested ActWorldCountryBinding out of the
 * mapBindings array and marks everything dirty. The layout declares no variables, so the only
 * state is the dirty-flag word guarded by this object's monitor. invalidateAll, hasPendingBindings
 * and executeBindings each forward to the nested binding, so both layouts are invalidated, queried
 * and refreshed together. bind() is the checked entry point and must receive a root whose tag
 * names this layout.
 */
package com.rallaro.rallaro.databinding;

import android.view.View;

import com.rallaro.rallaro.R;

public class ActShareContinentBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eleven slots: index 0 is the root, index 1 is the nested act_world_country binding, and
        // 2 to 10 are the id-tagged views listed below.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, 
            new String[] {"act_world_country"},
            new int[] {1},
            new int[] {R.layout.act_world_country});
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id maps to its slot in the array that mapBindings returns. For example, R.id.iv_bg
        // maps to 2, and the constructor casts bindings[2] to ImageView as ivBg.
        sViewsWithIds.put(R.id.iv_bg, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.iv_back, 4);
        sViewsWithIds.put(R.id.iv_setting, 5);
        sViewsWithIds.put(R.id.view_pager, 6);
        sViewsWithIds.put(R.id.ll_tab, 7);
        sViewsWithIds.put(R.id.ll_bottom, 8);
        sViewsWithIds.put(R.id.iv_up, 9);
        sViewsWithIds.put(R.id.grid_view, 10);
    }
    public final android.widget.GridView gridView;
    public final android.widget.ImageView ivBack;
    public final android.widget.ImageView ivBg;
    public final android.widget.ImageView ivSetting;
    public final android.widget.ImageView ivUp;
    public final android.widget.LinearLayout llBottom;
    public final android.widget.LinearLayout llTab;
    private final com.rallaro.rallaro.databinding.ActWorldCountryBinding worldCountryBinding;
    public final android.widget.RelativeLayout rlMain;
    public final android.widget.TextView title;
    public final android.support.v4.view.ViewPager viewPager;

    public ActShareContinentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.gridView = (android.widget.GridView) bindings[10];
        this.ivBack = (android.widget.ImageView) bindings[4];
        this.ivBg = (android.widget.ImageView) bindings[2];
        this.ivSetting = (android.widget.ImageView) bindings[5];
        this.ivUp = (android.widget.ImageView) bindings[9];
        this.llBottom = (android.widget.LinearLayout) bindings[8];
        this.llTab = (android.widget.LinearLayout) bindings[7];
        this.worldCountryBinding = (com.rallaro.rallaro.databinding.ActWorldCountryBinding) bindings[1];
        this.rlMain = (android.widget.RelativeLayout) bindings[0];
        // Clearing the root's tag after mapping means a second bind() on the same view sees null
        // and throws.
        this.rlMain.setTag(null);
        this.title = (android.widget.TextView) bindings[3];
        this.viewPager = (android.support.v4.view.ViewPager) bindings[6];
        setRootTag(root);
        // This must run after worldCountryBinding is assigned, because invalidateAll calls into
        // it. It also narrows the initial all-ones flags to 0x1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        worldCountryBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Own flags are checked under the lock first, then the nested binding is asked outside it.
        // Pending work in either one yields true.
        if (worldCountryBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
            // No layout variables exist, so every id is rejected.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags inside one lock means an invalidateAll arriving afterwards
        // leaves 0x1 set, so that work stays pending rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Refreshes the included layout as part of this binding's own pass.
        worldCountryBinding.executePendingBindings();
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    public static ActShareContinentBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's marker is accepted. Any other tag, including null,
        // throws a RuntimeException that names it.
        if (!"layout/act_share_continent_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActShareContinentBinding(bindingComponent, view);
    }
}
