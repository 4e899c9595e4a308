/*
 * Maps the views of the export screen to typed fields. Those views are a title bar with back and
 * export buttons, a scroll view holding a ViewPager, four bottom containers, and four tab sections
 * each paired with a list. The id table assigns eighteen ids to slots 1 through 18, and the
 * constructor has mapBindings fill a nineteen-slot array that it casts field by field. The
 * remaining methods only maintain one dirty flag: invalidateAll sets it and requests a rebind,
 * executeBindings clears it, and hasPendingBindings reports it. No variables are accepted, and
 * bind checks the layout tag before building.
 */
package com.rallaro.rallaro.databinding;

import android.view.View;

public class ActExportBinding extends android.databinding.ViewDataBinding {

    /**
     * Null: this layout includes no other layouts, so only the root and id table fill slots.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.rallaro.rallaro.R.id.tv_title, 1);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.iv_back, 2);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.btn_export, 3);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.scrollView, 4);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.view_pager, 5);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.ll_bottom, 6);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.ll_moment, 7);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.ll_line, 8);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.ll_traveler, 9);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.ll_country, 10);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.ll_hot_tab, 11);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.recycler_tag, 12);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.ll_trip_tab, 13);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.recycler_line, 14);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.ll_traveler_tab, 15);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.recycler_travler, 16);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.ll_moment_tab, 17);
        sViewsWithIds.put(com.rallaro.rallaro.R.id.recycler_moment, 18);
    }
    // views
    public final android.widget.ImageView btnExport;
    public final android.widget.ImageView ivBack;
    public final android.widget.LinearLayout llBottom;
    public final android.widget.LinearLayout llCountry;
    public final android.widget.LinearLayout llHotTab;
    public final android.widget.LinearLayout llLine;
    public final android.widget.LinearLayout llMoment;
    public final android.widget.LinearLayout llMomentTab;
    public final android.widget.LinearLayout llTraveler;
    public final android.widget.LinearLayout llTravelerTab;
    public final android.widget.LinearLayout llTripTab;
    private final android.widget.LinearLayout rootLayout;
    public final android.support.v7.widget.RecyclerView recyclerLine;
    /**
     * recyclerMoment is an InternalListView, unlike the three other recycler fields, which are
     * RecyclerViews.
     */
    public final com.rallaro.rallaro.wight.refresh.InternalListView recyclerMoment;
    public final android.support.v7.widget.RecyclerView recyclerTag;
    public final android.support.v7.widget.RecyclerView recyclerTravler;
    public final android.widget.ScrollView scrollView;
    public final android.widget.TextView tvTitle;
    public final android.support.v4.view.ViewPager viewPager;
    /**
     * -1 means pending from construction; hasPendingBindings stays true until executeBindings
     * resets it.
     */
    private long mDirtyFlags = -1L;

    public ActExportBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nineteen slots: the root at 0 and eighteen ids at 1 to 18. Adding an id to the table
        // without raising this count would index past the array.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.btnExport = (android.widget.ImageView) bindings[3];
        this.ivBack = (android.widget.ImageView) bindings[2];
        this.llBottom = (android.widget.LinearLayout) bindings[6];
        this.llCountry = (android.widget.LinearLayout) bindings[10];
        this.llHotTab = (android.widget.LinearLayout) bindings[11];
        this.llLine = (android.widget.LinearLayout) bindings[8];
        this.llMoment = (android.widget.LinearLayout) bindings[7];
        this.llMomentTab = (android.widget.LinearLayout) bindings[17];
        this.llTraveler = (android.widget.LinearLayout) bindings[9];
        this.llTravelerTab = (android.widget.LinearLayout) bindings[15];
        this.llTripTab = (android.widget.LinearLayout) bindings[13];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerLine = (android.support.v7.widget.RecyclerView) bindings[14];
        // This cast requires recycler_moment to be declared as the app's InternalListView; a
        // RecyclerView there would fail here.
        this.recyclerMoment = (com.rallaro.rallaro.wight.refresh.InternalListView) bindings[18];
        this.recyclerTag = (android.support.v7.widget.RecyclerView) bindings[12];
        this.recyclerTravler = (android.support.v7.widget.RecyclerView) bindings[16];
        this.scrollView = (android.widget.ScrollView) bindings[4];
        this.tvTitle = (android.widget.TextView) bindings[1];
        // The support-library ViewPager type must match the layout's view_pager declaration for
        // this cast to succeed.
        this.viewPager = (android.support.v4.view.ViewPager) bindings[5];
        setRootTag(root);
        // Runs after every field is set, so the first requested rebind sees a complete binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // requestRebind schedules the pass that ends in executeBindings, which clears the flag set
        // just above.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts, so both the initial -1 and the 1 from invalidateAll report
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id lands on default and returns false.
        switch (variableId) {
            default:
                return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field-change callbacks never request a rebind.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and reset share the lock with invalidateAll, so an invalidate racing this
            // call leaves the flag set again.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActExportBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view tagged for this layout is accepted. Any other tag, or null, throws and
        // includes the tag it found.
        if (!"layout/act_export_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActExportBinding(bindingComponent, view);
    }
}
