/*
 * Holds typed references for the footprint details screen: a LinearLayout holding day and date
 * TextViews, three plain Views, a ViewPager, and an included title bar binding. The base class
 * fills nine slots from the root LinearLayout, with the title bar binding in slot 1 and id views
 * in slots 2 to 8. invalidateAll, hasPendingBindings and executeBindings each reach the nested
 * binding as well. bind verifies the layout tag before construction.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;

public class ActMyfootprintDetailsBinding extends ViewDataBinding {
    /**
     * Nine slots, matching the count given to mapBindings; the highest id slot is 8, for
     * view_pager.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(9);
    private static final SparseIntArray sViewsWithIds;
    public final View lineMail;
    public final View linePhone;
    public final View lineTop;
    public final LinearLayout llSecond;
    /**
     * The included title bar binding from slot 1; the root view is mboundView01.
     */
    private final NewIncludeTitlebarBinding mboundView0;
    private final LinearLayout mboundView01;
    public final TextView tvDate;
    public final TextView tvDay;
    public final ViewPager viewPager;
    private long mDirtyFlags = -1L;

    static {
        // Includes the title bar inside the view in slot 0 and places its binding in slot 1.
        sIncludes.setIncludes(0, new String[]{"new_include_titlebar"}, new int[]{1}, new int[]{R.layout.new_include_titlebar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_second, 2);
        sViewsWithIds.put(R.id.tv_day, 3);
        sViewsWithIds.put(R.id.tv_date, 4);
        sViewsWithIds.put(R.id.line_top, 5);
        sViewsWithIds.put(R.id.line_phone, 6);
        sViewsWithIds.put(R.id.line_mail, 7);
        sViewsWithIds.put(R.id.view_pager, 8);
    }

    public ActMyfootprintDetailsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // A cast that disagrees with the layout's view type throws ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.lineMail = (View) bindings[7];
        this.linePhone = (View) bindings[6];
        this.lineTop = (View) bindings[5];
        this.llSecond = (LinearLayout) bindings[2];
        this.mboundView0 = (NewIncludeTitlebarBinding) bindings[1];
        this.mboundView01 = (LinearLayout) bindings[0];
        this.mboundView01.setTag(null);
        this.tvDate = (TextView) bindings[4];
        this.tvDay = (TextView) bindings[3];
        this.viewPager = (ViewPager) bindings[8];
        setRootTag(root);
        // Marks everything dirty at construction, including the nested binding, so a first bind
        // pass is scheduled.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // The nested title bar binding is invalidated alongside this one.
        this.mboundView0.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending if the nested binding still has work; this check runs outside this binding's
        // lock.
        if (!this.mboundView0.hasPendingBindings()) {
            return false;
        }
        return true;
    }

    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id returns false.
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Flushes the title bar binding after zeroing this binding's flags.
        this.mboundView0.executePendingBindings();
    }

    /**
     * Only a view tagged with this layout's tag string is accepted; anything else throws.
     */
    public static ActMyfootprintDetailsBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/act_myfootprint_details_0".equals(view.getTag())) {
            return new ActMyfootprintDetailsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
