/*
 * Binds the world-traveler screen to typed fields: a scroll view holding a round pager and a
 * bottom area with two tab rows (text plus indicator line each), and a custom view pager. The
 * static table maps each view id to a slot that mapBindings fills, and the constructor casts each
 * slot into a public field. There are no included layouts, variables or observed fields. A dirty
 * flag that executeBindings clears is the only state.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.wight.MyScrollView;
import com.rallaro.rallaro.wight.MyViewPager;

public class FrgWorldTravelerBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final View lineMail;
    public final View linePhone;
    public final View lineRank;
    public final View lineTraver;
    public final LinearLayout llBottom;
    public final RelativeLayout llSecond;
    public final RelativeLayout llTab;
    /**
     * Starts with every bit set so the binding is pending until its first execution.
     */
    private long mDirtyFlags = -1;
    private final RelativeLayout mboundView0;
    public final ViewPager roundPager;
    public final MyScrollView scrollView;
    public final TextView tvAll;
    public final TextView tvChoice;
    public final TextView tvRank;
    public final TextView tvTraver;
    public final MyViewPager viewPager;

    static {
        // Fourteen ids in slots 1 to 14 plus the root in slot 0 give the 15 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        FrgWorldTravelerBinding.sViewsWithIds.put(R.id.scrollView, 1);
        FrgWorldTravelerBinding.sViewsWithIds.put(R.id.round_pager, 2);
        FrgWorldTravelerBinding.sViewsWithIds.put(R.id.ll_bottom, 3);
        FrgWorldTravelerBinding.sViewsWithIds.put(R.id.ll_second, 4);
        FrgWorldTravelerBinding.sViewsWithIds.put(R.id.tv_choice, 5);
        FrgWorldTravelerBinding.sViewsWithIds.put(R.id.tv_all, 6);
        FrgWorldTravelerBinding.sViewsWithIds.put(R.id.line_mail, 7);
        FrgWorldTravelerBinding.sViewsWithIds.put(R.id.line_phone, 8);
        FrgWorldTravelerBinding.sViewsWithIds.put(R.id.view_pager, 9);
        FrgWorldTravelerBinding.sViewsWithIds.put(R.id.ll_tab, 10);
        FrgWorldTravelerBinding.sViewsWithIds.put(R.id.tv_traver, 11);
        FrgWorldTravelerBinding.sViewsWithIds.put(R.id.tv_rank, 12);
        FrgWorldTravelerBinding.sViewsWithIds.put(R.id.line_traver, 13);
        FrgWorldTravelerBinding.sViewsWithIds.put(R.id.line_rank, 14);
    }

    public FrgWorldTravelerBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        // E.g. the view with R.id.view_pager lands in slot 9 and is cast to MyViewPager; a view of
        // another class in that slot would throw ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, FrgWorldTravelerBinding.sIncludes, FrgWorldTravelerBinding.sViewsWithIds);
        this.lineMail = (View) bindings[7];
        this.linePhone = (View) bindings[8];
        this.lineRank = (View) bindings[14];
        this.lineTraver = (View) bindings[13];
        this.llBottom = (LinearLayout) bindings[3];
        this.llSecond = (RelativeLayout) bindings[4];
        this.llTab = (RelativeLayout) bindings[10];
        (this.mboundView0 = (RelativeLayout) bindings[0]).setTag(null);
        this.roundPager = (ViewPager) bindings[2];
        this.scrollView = (MyScrollView) bindings[1];
        this.tvAll = (TextView) bindings[6];
        this.tvChoice = (TextView) bindings[5];
        this.tvRank = (TextView) bindings[12];
        this.tvTraver = (TextView) bindings[11];
        this.viewPager = (MyViewPager) bindings[9];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public static FrgWorldTravelerBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // Only a root tagged with exactly this layout's marker passes; anything else throws.
        if (!"layout/frg_world_traveler_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FrgWorldTravelerBinding(bindingComponent, view);
    }

    /**
     * Marks the binding dirty and asks for a rebind; no child bindings need invalidating.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No variable id is recognised, so every call returns false.
     */
    public boolean setVariable(final int variableId, final Object variable) {
        return false;
    }

    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    /**
     * Only consumes the dirty flag, since no view here depends on data.
     */
    protected void executeBindings() {
        synchronized (this) {
            final long mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }
}
