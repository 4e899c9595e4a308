/*
 * Binds the act_world_country layout. The constructor maps five slots into fields: the root
 * LinearLayout llMain, an included new_include_titlebar binding, and three id-tagged views.
 * ActShareContinentBinding holds an instance of this class as its nested binding and forwards
 * invalidateAll, hasPendingBindings and executePendingBindings to it. This class in turn forwards
 * the same calls to its titlebar binding. The dirty flags are its only state and carry no variable
 * data.
 */
package com.rallaro.rallaro.databinding;

import android.view.View;

import com.rallaro.rallaro.R;

public class ActWorldCountryBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots: the root at 0, the titlebar binding at 1, and grid, rl_down and iv_down at 2
        // to 4.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"new_include_titlebar"},
            new int[] {1},
            new int[] {R.layout.new_include_titlebar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.grid, 2);
        sViewsWithIds.put(R.id.rl_down, 3);
        sViewsWithIds.put(R.id.iv_down, 4);
    }
    public final android.widget.GridView grid;
    public final android.widget.ImageView ivDown;
    /**
     * Unlike the other bindings shown, the root here is a public field.
     */
    public final android.widget.LinearLayout llMain;
    private final com.rallaro.rallaro.databinding.NewIncludeTitlebarBinding titlebarBinding;
    public final android.widget.LinearLayout rlDown;

    public ActWorldCountryBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.grid = (android.widget.GridView) bindings[2];
        this.ivDown = (android.widget.ImageView) bindings[4];
        this.llMain = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag means a repeated bind() on this root fails its check.
        this.llMain.setTag(null);
        this.titlebarBinding = (com.rallaro.rallaro.databinding.NewIncludeTitlebarBinding) bindings[1];
        this.rlDown = (android.widget.LinearLayout) bindings[3];
        setRootTag(root);
        // Must follow the titlebarBinding assignment, because invalidateAll calls into it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        titlebarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending titlebar work counts as pending here, and through ActShareContinentBinding it
        // counts for the outer layout too.
        if (titlebarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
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
        // When ActShareContinentBinding runs its own pass, that call reaches here and then
        // continues on to the titlebar.
        titlebarBinding.executePendingBindings();
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    public static ActWorldCountryBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's marker passes; anything else throws.
        if (!"layout/act_world_country_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActWorldCountryBinding(bindingComponent, view);
    }
}
