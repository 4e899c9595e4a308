/*
 * Binds the world track-line screen, whose first child holds an included title bar, to typed
 * fields for its tab texts, indicator lines, view pager, pull-to-refresh list and add button. The
 * include gets its own binding object, and this binding forwards invalidateAll, hasPendingBindings
 * and executeBindings to it. That keeps the title bar's refresh cycle in step with this layout's.
 * The layout has no variables of its own, so the title bar is the only thing executeBindings
 * updates.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.wight.refresh.PullListView;
import com.rallaro.rallaro.wight.refresh.PullToRefreshLayout;

public class FrgWorldTrackLineBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView btnAdd;
    public final View lineMail;
    public final View lineNear;
    public final View linePhone;
    public final PullListView listview;
    public final PullToRefreshLayout llPull;
    public final LinearLayout llSecond;
    private long mDirtyFlags = -1;
    private final RelativeLayout mboundView0;
    private final LinearLayout mboundView1;
    private final NewIncludeTitlebarBinding mboundView11;
    public final TextView tvAll;
    public final TextView tvChoice;
    public final TextView tvNear;
    public final ViewPager viewPager;

    static {
        // Sized 14 to match the slot count: setIncludes records that view slot 1 (the
        // LinearLayout) contains one new_include_titlebar whose binding goes into slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        FrgWorldTrackLineBinding.sIncludes.setIncludes(1, new String[]{"new_include_titlebar"}, new int[]{2}, new int[]{R.layout.new_include_titlebar});
        sViewsWithIds = new SparseIntArray();
        // Ids start at slot 3 because slots 0 to 2 belong to the root, the title-bar container and
        // the title-bar binding.
        FrgWorldTrackLineBinding.sViewsWithIds.put(R.id.ll_second, 3);
        FrgWorldTrackLineBinding.sViewsWithIds.put(R.id.tv_choice, 4);
        FrgWorldTrackLineBinding.sViewsWithIds.put(R.id.tv_near, 5);
        FrgWorldTrackLineBinding.sViewsWithIds.put(R.id.tv_all, 6);
        FrgWorldTrackLineBinding.sViewsWithIds.put(R.id.line_mail, 7);
        FrgWorldTrackLineBinding.sViewsWithIds.put(R.id.line_near, 8);
        FrgWorldTrackLineBinding.sViewsWithIds.put(R.id.line_phone, 9);
        FrgWorldTrackLineBinding.sViewsWithIds.put(R.id.view_pager, 10);
        FrgWorldTrackLineBinding.sViewsWithIds.put(R.id.ll_pull, 11);
        FrgWorldTrackLineBinding.sViewsWithIds.put(R.id.listview, 12);
        FrgWorldTrackLineBinding.sViewsWithIds.put(R.id.btn_add, 13);
    }

    public FrgWorldTrackLineBinding(final DataBindingComponent bindingComponent, final View root) {
        // The 0 means no model fields are observed here.
        super(bindingComponent, root, 0);
        // Fourteen slots: three fixed ones plus the eleven ids from the table, e.g. R.id.btn_add
        // lands in slot 13 and becomes btnAdd.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, FrgWorldTrackLineBinding.sIncludes, FrgWorldTrackLineBinding.sViewsWithIds);
        this.btnAdd = (ImageView) bindings[13];
        this.lineMail = (View) bindings[7];
        this.lineNear = (View) bindings[8];
        this.linePhone = (View) bindings[9];
        this.listview = (PullListView) bindings[12];
        this.llPull = (PullToRefreshLayout) bindings[11];
        this.llSecond = (LinearLayout) bindings[3];
        (this.mboundView0 = (RelativeLayout) bindings[0]).setTag(null);
        (this.mboundView1 = (LinearLayout) bindings[1]).setTag(null);
        // Slot 2 holds a binding object, not a view, because the include was declared for that
        // slot in sIncludes.
        this.mboundView11 = (NewIncludeTitlebarBinding) bindings[2];
        this.tvAll = (TextView) bindings[6];
        this.tvChoice = (TextView) bindings[4];
        this.tvNear = (TextView) bindings[5];
        this.viewPager = (ViewPager) bindings[10];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public static FrgWorldTrackLineBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // Rejects any root without this layout's tag, including a null tag, by throwing.
        if (!"layout/frg_world_track_line_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FrgWorldTrackLineBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Invalidating the child too makes the title bar rebind along with this layout.
        this.mboundView11.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending if either this binding or the title bar still has work.
        return this.mboundView11.hasPendingBindings();
    }

    public boolean setVariable(final int variableId, final Object variable) {
        // No variable id is recognised, so every call returns false.
        return false;
    }

    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            final long mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Flushes the title bar's pending bindings, since this layout has no expressions of its
        // own to apply.
        this.mboundView11.executePendingBindings();
    }
}
