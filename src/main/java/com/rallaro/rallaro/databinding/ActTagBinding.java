/*
 * Binds the act_tag layout, which includes new_include_titlebar, to typed fields. These are the
 * root LinearLayout, the titlebar binding, and six id-tagged views, among them two plain View
 * lines and a ViewPager. There are no variables, so a dirty-flag word guarded by this object's
 * monitor is the only state. Every invalidate, pending check and execute step is passed on to the
 * titlebar binding. bind() is the tag-checked entry point.
 */
package com.rallaro.rallaro.databinding;

import android.view.View;

import com.rallaro.rallaro.R;

public class ActTagBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eight slots: the root at 0, the include at 1, and ids at 2 to 7.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"new_include_titlebar"},
            new int[] {1},
            new int[] {R.layout.new_include_titlebar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_second, 2);
        sViewsWithIds.put(R.id.tv_date, 3);
        sViewsWithIds.put(R.id.tv_day, 4);
        // line_mail and line_phone are cast to plain View, so any view class in the layout
        // satisfies them.
        sViewsWithIds.put(R.id.line_mail, 5);
        sViewsWithIds.put(R.id.line_phone, 6);
        sViewsWithIds.put(R.id.view_pager, 7);
    }
    public final android.view.View lineMail;
    public final android.view.View linePhone;
    public final android.widget.LinearLayout llSecond;
    private final com.rallaro.rallaro.databinding.NewIncludeTitlebarBinding titlebarBinding;
    private final android.widget.LinearLayout llRoot;
    public final android.widget.TextView tvDate;
    public final android.widget.TextView tvDay;
    public final android.support.v4.view.ViewPager viewPager;

    public ActTagBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.lineMail = (android.view.View) bindings[5];
        this.linePhone = (android.view.View) bindings[6];
        this.llSecond = (android.widget.LinearLayout) bindings[2];
        this.titlebarBinding = (com.rallaro.rallaro.databinding.NewIncludeTitlebarBinding) bindings[1];
        this.llRoot = (android.widget.LinearLayout) bindings[0];
        // After this the root's tag is null, so bind() on the same view would throw.
        this.llRoot.setTag(null);
        this.tvDate = (android.widget.TextView) bindings[3];
        this.tvDay = (android.widget.TextView) bindings[4];
        this.viewPager = (android.support.v4.view.ViewPager) bindings[7];
        setRootTag(root);
        // Ordered after the titlebarBinding assignment because invalidateAll forwards to it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        titlebarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending only in the titlebar still makes this binding report true.
        if (titlebarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no observed field exists whose change could force a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags under one lock keeps a concurrent invalidate from
            // being dropped.
            mDirtyFlags = 0;
        }
        // Settles the included titlebar inside the same pass as the outer layout.
        titlebarBinding.executePendingBindings();
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    public static ActTagBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects a root that lacks this layout's tag by throwing RuntimeException.
        if (!"layout/act_tag_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActTagBinding(bindingComponent, view);
    }
}
