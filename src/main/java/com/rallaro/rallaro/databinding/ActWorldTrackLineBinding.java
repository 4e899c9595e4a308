/*
 * Holds typed references to the views of a screen made of an included title bar, a LinearLayout
 * with four TextViews and four plain line views, a ViewPager and a pull-to-refresh list. The
 * static tables name the included layout and give every other view id an array slot. The
 * constructor fills a 14-slot array from the inflated tree and casts each slot into a field. The
 * title bar keeps its own binding, so invalidateAll, hasPendingBindings and executeBindings each
 * pass the call on to it after handling this binding's own flag. No variables or expressions
 * exist, so a rebind writes nothing to this layout's own views.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.rallaro.rallaro.R;

public class ActWorldTrackLineBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // 14 is the slot count, and mapBindings must get the same number. The root (slot 0)
        // includes one layout, new_include_titlebar, whose binding goes into slot 1; that is why
        // the id table starts at 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, new String[]{"new_include_titlebar"}, new int[]{1}, new int[]{R.layout.new_include_titlebar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_second, 2);
        sViewsWithIds.put(R.id.tv_choice, 3);
        sViewsWithIds.put(R.id.tv_near, 4);
        sViewsWithIds.put(R.id.tv_all, 5);
        sViewsWithIds.put(R.id.tv_new, 6);
        sViewsWithIds.put(R.id.line_mail, 7);
        sViewsWithIds.put(R.id.line_near, 8);
        sViewsWithIds.put(R.id.line_phone, 9);
        sViewsWithIds.put(R.id.line_new, 10);
        sViewsWithIds.put(R.id.view_pager, 11);
        sViewsWithIds.put(R.id.ll_pull, 12);
        sViewsWithIds.put(R.id.listview, 13);
    }

    /**
     * Starts with every bit set, so a fresh binding reports pending work until the first
     * executeBindings; invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;
    private final android.widget.LinearLayout mboundView0;
    public final android.view.View lineMail;
    public final android.view.View lineNear;
    public final android.view.View lineNew;
    public final android.view.View linePhone;
    public final com.rallaro.rallaro.wight.refresh.PullListView listview;
    public final com.rallaro.rallaro.wight.refresh.PullToRefreshLayout llPull;
    public final android.widget.LinearLayout llSecond;
    /**
     * Binding of the included title bar, taken from slot 1 rather than from a view. It is private,
     * so callers can't reach the title bar's views through this class.
     */
    private final com.rallaro.rallaro.databinding.NewIncludeTitlebarBinding mboundView01;
    public final android.widget.TextView tvAll;
    public final android.widget.TextView tvChoice;
    public final android.widget.TextView tvNear;
    public final android.widget.TextView tvNew;
    public final android.support.v4.view.ViewPager viewPager;

    public ActWorldTrackLineBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root, slot 1 the included binding, and slots 2 to 13 the ids above, so
        // listview (R.id.listview) comes from slot 13. A class mismatch in any cast throws
        // ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.lineMail = (android.view.View) bindings[7];
        this.lineNear = (android.view.View) bindings[8];
        this.lineNew = (android.view.View) bindings[10];
        this.linePhone = (android.view.View) bindings[9];
        this.listview = (com.rallaro.rallaro.wight.refresh.PullListView) bindings[13];
        this.llPull = (com.rallaro.rallaro.wight.refresh.PullToRefreshLayout) bindings[12];
        this.llSecond = (android.widget.LinearLayout) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag, which held the layout name that bind checks.
        this.mboundView0.setTag(null);
        this.mboundView01 = (com.rallaro.rallaro.databinding.NewIncludeTitlebarBinding) bindings[1];
        this.tvAll = (android.widget.TextView) bindings[5];
        this.tvChoice = (android.widget.TextView) bindings[3];
        this.tvNear = (android.widget.TextView) bindings[4];
        this.tvNew = (android.widget.TextView) bindings[6];
        this.viewPager = (android.support.v4.view.ViewPager) bindings[11];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The child is flagged before requestRebind, so the next pass rebinds the title bar along
        // with this layout.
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
        // Pending work in the title bar counts as pending here, because this binding's
        // executeBindings is what runs it.
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist in this layout, so every id is rejected.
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
        // Runs the title bar's pending bindings on every pass, whatever this binding's own flags
        // held.
        mboundView01.executePendingBindings();
    }
    public static ActWorldTrackLineBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root's tag must equal this layout name string. Any other tag, including null, throws
        // a RuntimeException that quotes it.
        if (!"layout/act_world_track_line_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActWorldTrackLineBinding(bindingComponent, view);
    }
}
