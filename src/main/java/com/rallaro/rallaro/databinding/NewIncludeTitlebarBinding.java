/*
 * Maps the shared title bar's root RelativeLayout and its four child views so that an including
 * screen's binding can hold them as public fields. bind checks the layout tag on the root, and the
 * constructor fills the fields from the slots of the static id table. invalidateAll sets the
 * single dirty bit and asks for a rebind. With no variables, setVariable and onFieldChange always
 * refuse, and executeBindings only clears the dirty bit.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.rallaro.rallaro.R;

/**
 * Binding for the shared title bar new_include_titlebar (back button, title, action icon and
 * bottom line), included by the screens' bindings, which only invalidate and execute it; the
 * screens reach its views by id.
 */
public class NewIncludeTitlebarBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The static block below fills this table. Each slot number fixes where a view lands in the
     * mapBindings array, and the constructor's casts must use the same numbers: tv_title is 2 and
     * iv_setting is 3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView ivBack;
    public final ImageView ivSetting;
    public final View titleBtLine;
    public final TextView tvTitle;
    private final RelativeLayout mboundView0;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.iv_setting, 3);
        sViewsWithIds.put(R.id.title_bt_line, 4);
    }

    public NewIncludeTitlebarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots are needed: the root at 0 plus the four mapped ids.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivBack = (ImageView) bindings[1];
        this.ivSetting = (ImageView) bindings[3];
        this.titleBtLine = (View) bindings[4];
        this.tvTitle = (TextView) bindings[2];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clearing the root's tag drops the layout tag that bind tested, before setRootTag stores
        // this binding there.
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
            // Stays true from construction or invalidateAll until executeBindings next runs.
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

    public static NewIncludeTitlebarBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root without the matching tag, such as a view from another layout or an untagged one,
        // reaches the throw below.
        if ("layout/new_include_titlebar_0".equals(view.getTag())) {
            return new NewIncludeTitlebarBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
