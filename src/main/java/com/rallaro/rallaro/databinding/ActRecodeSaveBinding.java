/*
 * Binds the layout tagged "layout/act_recode_save_0": a LinearLayout root, two switch views and a
 * nested title bar layout with its own binding. invalidateAll, hasPendingBindings and
 * executeBindings each act on this binding's single dirty flag first and then pass the same call
 * to the nested title bar binding.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.wight.MySwitchView;

public class ActRecodeSaveBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    /**
     * The nested title bar binding that mapBindings creates for slot 1; it keeps its own dirty
     * state.
     */
    private final NewIncludeTitlebarBinding mboundView0;
    /**
     * Root LinearLayout from slot 0.
     */
    private final LinearLayout mboundView01;
    public final MySwitchView mySwitch1;
    public final MySwitchView mySwitch2;

    static {
        // Four slots: root at 0, the title bar include at 1 and the two switches at 2 and 3.
        sIncludes = new IncludedLayouts(4);
        // Inside the view at slot 0, the include tagged "new_include_titlebar" gets its own
        // binding at slot 1 from the title bar layout resource.
        sIncludes.setIncludes(0, new String[]{"new_include_titlebar"}, new int[]{1}, new int[]{R.layout.new_include_titlebar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.my_switch1, 2);
        sViewsWithIds.put(R.id.my_switch2, 3);
    }

    public ActRecodeSaveBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (NewIncludeTitlebarBinding) bindings[1];
        this.mboundView01 = (LinearLayout) bindings[0];
        this.mboundView01.setTag(null);
        this.mySwitch1 = (MySwitchView) bindings[2];
        this.mySwitch2 = (MySwitchView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Dirtying the parent also dirties the nested binding, so both are redrawn on the next
        // pass.
        this.mboundView0.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        boolean z = false;
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when this binding's own flag is clear; the answer then rests on the nested
        // binding alone.
        if (this.mboundView0.hasPendingBindings()) {
            z = true;
        }
        return z;
    }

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
        // Runs after this binding's flags are cleared and outside the lock, so the nested binding
        // takes its own lock by itself.
        this.mboundView0.executePendingBindings();
    }

    public static ActRecodeSaveBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/act_recode_save_0".equals(view.getTag())) {
            return new ActRecodeSaveBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
