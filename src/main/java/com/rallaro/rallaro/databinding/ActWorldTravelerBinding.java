/*
 * Holds typed references to the views of a screen with an included title bar, a RelativeLayout
 * holding two TextViews and two plain line views, and a MyViewPager. The static tables name the
 * included layout and give every other view id an array slot. The constructor fills an 8-slot
 * array from the inflated tree and casts each slot into a field. The title bar's own binding
 * receives each invalidate, pending check and execute that reaches this one. Nothing else is
 * bound, because the layout has no variables.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.rallaro.rallaro.R;

public class ActWorldTravelerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // 8 slots: the root at 0, the included title bar's binding at 1 (new_include_titlebar,
        // included by the root), and the six ids below at 2 to 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[] {"new_include_titlebar"},
                        new int[] {1}, new int[] {R.layout.new_include_titlebar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_second, 2);
        sViewsWithIds.put(R.id.tv_choice, 3);
        sViewsWithIds.put(R.id.tv_all, 4);
        sViewsWithIds.put(R.id.line_mail, 5);
        sViewsWithIds.put(R.id.line_phone, 6);
        sViewsWithIds.put(R.id.view_pager, 7);
    }

    /**
     * All bits set at start, so the binding is pending until executeBindings zeroes it;
     * invalidateAll sets it back to 1.
     */
    private long mDirtyFlags = -1L;
    private final android.widget.LinearLayout mboundView0;
    public final android.view.View lineMail;
    public final android.view.View linePhone;
    public final android.widget.RelativeLayout llSecond;
    /**
     * Private binding of the included title bar, read from slot 1 and not from a view.
     */
    private final com.rallaro.rallaro.databinding.NewIncludeTitlebarBinding mboundView01;
    public final android.widget.TextView tvAll;
    public final android.widget.TextView tvChoice;
    public final com.rallaro.rallaro.wight.MyViewPager viewPager;

    public ActWorldTravelerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // A view whose class differs from its cast below, for example a plain ViewPager in slot 7,
        // throws ClassCastException here.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.lineMail = (android.view.View) bindings[5];
        this.linePhone = (android.view.View) bindings[6];
        this.llSecond = (android.widget.RelativeLayout) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag, which held the layout name that bind checks.
        this.mboundView0.setTag(null);
        this.mboundView01 = (com.rallaro.rallaro.databinding.NewIncludeTitlebarBinding) bindings[1];
        this.tvAll = (android.widget.TextView) bindings[4];
        this.tvChoice = (android.widget.TextView) bindings[3];
        this.viewPager = (com.rallaro.rallaro.wight.MyViewPager) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Invalidates the child before scheduling, so the next pass rebinds the title bar too.
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The child's pending work is reported here, since executeBindings below is what runs it.
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is rejected.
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
        // Runs on every pass whatever the flags held, so the title bar is brought up to date
        // whenever this binding is.
        mboundView01.executePendingBindings();
    }
    public static ActWorldTravelerBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root's tag must be exactly this layout name string. Anything else, null included,
        // throws a RuntimeException that quotes the tag.
        if (!"layout/act_world_traveler_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActWorldTravelerBinding(bindingComponent, view);
    }
}
