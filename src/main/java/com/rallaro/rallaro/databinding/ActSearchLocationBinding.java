/*
 * Binds the layout tagged "layout/act_search_location_0": a search text field, a list and a nested
 * title bar layout with its own binding. The constructor fills a 4-slot array through mapBindings
 * and casts each slot to its field. Rebind bookkeeping runs on this binding's flag first and is
 * then passed on to the nested title bar binding.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rallaro.rallaro.R;

/**
 * Holds no variables; setVariable rejects every id and onFieldChange never requests a rebind.
 */
public class ActSearchLocationBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final EditText etSearch;
    public final ListView listview;
    private long mDirtyFlags;
    private final NewIncludeTitlebarBinding mboundView0;
    private final LinearLayout mboundView01;

    static {
        // Four slots: root 0, title bar include 1, search field 2 and list 3.
        sIncludes = new IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"new_include_titlebar"}, new int[]{1}, new int[]{R.layout.new_include_titlebar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_search, 2);
        sViewsWithIds.put(R.id.listview, 3);
    }

    public ActSearchLocationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // mapBindings places the root, the title bar binding and the two id-mapped views into
        // their slots before the casts below.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.etSearch = (EditText) bindings[2];
        this.listview = (ListView) bindings[3];
        this.mboundView0 = (NewIncludeTitlebarBinding) bindings[1];
        this.mboundView01 = (LinearLayout) bindings[0];
        // Clears the plain tag on the root LinearLayout that bind() matched on.
        this.mboundView01.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Keeps the nested binding's dirty state in step with this one.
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
        // Combines both states, so the binding is pending if either this one or the title bar is
        // dirty.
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
        // Once this binding's own flag is cleared, the title bar runs any bindings still pending.
        this.mboundView0.executePendingBindings();
    }

    public static ActSearchLocationBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws a RuntimeException naming the found tag when the view's tag differs from this
        // layout's marker.
        if ("layout/act_search_location_0".equals(view.getTag())) {
            return new ActSearchLocationBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
