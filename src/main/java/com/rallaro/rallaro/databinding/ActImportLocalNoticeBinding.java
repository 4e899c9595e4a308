/*
 * Wraps the inflated act_import_local_notice root and its two buttons. bind() checks the root tag
 * before construction. The constructor maps ids to array slots, casts the buttons and requests a
 * first rebind. The remaining methods track a lock-guarded dirty flag that the rebind simply
 * clears.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import com.rallaro.rallaro.R;

/**
 * Binding for act_import_local_notice: the two choices after sign-up; no bound variables.
 */
public class ActImportLocalNoticeBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final Button btnNoTry;
    public final Button btnTry;
    private long mDirtyFlags;
    private final LinearLayout mboundView0;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // btn_try takes slot 1 and btn_no_try slot 2; slot 0 holds the root.
        sViewsWithIds.put(R.id.btn_try, 1);
        sViewsWithIds.put(R.id.btn_no_try, 2);
    }

    public ActImportLocalNoticeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // 3 slots cover the root plus the two buttons; a view at either id that is not a Button
        // fails the cast.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.btnTry = (Button) bindings[1];
        this.btnNoTry = (Button) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // During construction the flag goes from -1 above to 1 here, and it becomes 0 once
            // executeBindings() runs.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag value means a rebind is still due.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is rejected with false.
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Clearing under the lock is what makes hasPendingBindings() switch to false.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    /**
     * Only a root view tagged "layout/act_import_local_notice_0" is accepted.
     */
    public static ActImportLocalNoticeBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/act_import_local_notice_0".equals(view.getTag())) {
            return new ActImportLocalNoticeBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
