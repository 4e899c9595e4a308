/*
 * Binds the act_show_treeholo layout to typed fields. The constructor maps fifteen slots: the root
 * LinearLayout, an included new_include_titlebar held as NewIncludeTitlebarBinding, and thirteen
 * id-tagged views such as the TagLayout and the avatar images. No variables are declared, so the
 * binding tracks only a dirty-flag word under its own lock. It passes invalidation, pending checks
 * and execution through to the titlebar binding so the two stay in step. bind() accepts only a
 * root carrying this layout's tag.
 */
package com.rallaro.rallaro.databinding;

import android.view.View;

import com.rallaro.rallaro.R;

public class ActShowTreeholoBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // setIncludes records that the root, at index 0, contains new_include_titlebar, whose
        // binding lands at index 1.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(0, 
            new String[] {"new_include_titlebar"},
            new int[] {1},
            new int[] {R.layout.new_include_titlebar});
        sViewsWithIds = new android.util.SparseIntArray();
        // Id slots start at 2 because 0 and 1 are taken by the root and the include.
        sViewsWithIds.put(R.id.rl_main, 2);
        sViewsWithIds.put(R.id.iv_pic, 3);
        sViewsWithIds.put(R.id.tag_layout, 4);
        sViewsWithIds.put(R.id.tv_description, 5);
        sViewsWithIds.put(R.id.ll_avatar, 6);
        sViewsWithIds.put(R.id.iv_bg, 7);
        sViewsWithIds.put(R.id.iv_avatar, 8);
        sViewsWithIds.put(R.id.tv_name, 9);
        sViewsWithIds.put(R.id.tv_date, 10);
        sViewsWithIds.put(R.id.tv_city, 11);
        sViewsWithIds.put(R.id.tv_location, 12);
        sViewsWithIds.put(R.id.tv_see, 13);
        sViewsWithIds.put(R.id.tv_share, 14);
    }
    public final android.widget.ImageView ivAvatar;
    public final android.widget.ImageView ivBg;
    public final android.widget.ImageView ivPic;
    public final android.widget.LinearLayout llAvatar;
    /**
     * Private, so callers cannot reach the titlebar through this binding; it is only invalidated
     * and executed along with the outer one.
     */
    private final com.rallaro.rallaro.databinding.NewIncludeTitlebarBinding titlebarBinding;
    private final android.widget.LinearLayout llRoot;
    public final android.widget.RelativeLayout rlMain;
    public final com.valraren.rallaro.widgetlibrary.TagLayout tagLayout;
    public final android.widget.TextView tvCity;
    public final android.widget.TextView tvDate;
    public final android.widget.TextView tvDescription;
    public final android.widget.TextView tvLocation;
    public final android.widget.TextView tvName;
    public final android.widget.TextView tvSee;
    public final android.widget.TextView tvShare;

    public ActShowTreeholoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.ivAvatar = (android.widget.ImageView) bindings[8];
        this.ivBg = (android.widget.ImageView) bindings[7];
        this.ivPic = (android.widget.ImageView) bindings[3];
        this.llAvatar = (android.widget.LinearLayout) bindings[6];
        this.titlebarBinding = (com.rallaro.rallaro.databinding.NewIncludeTitlebarBinding) bindings[1];
        this.llRoot = (android.widget.LinearLayout) bindings[0];
        // Removes the marker tag that bind() checked, once the views are mapped.
        this.llRoot.setTag(null);
        this.rlMain = (android.widget.RelativeLayout) bindings[2];
        this.tagLayout = (com.valraren.rallaro.widgetlibrary.TagLayout) bindings[4];
        this.tvCity = (android.widget.TextView) bindings[11];
        this.tvDate = (android.widget.TextView) bindings[10];
        this.tvDescription = (android.widget.TextView) bindings[5];
        this.tvLocation = (android.widget.TextView) bindings[12];
        this.tvName = (android.widget.TextView) bindings[9];
        this.tvSee = (android.widget.TextView) bindings[13];
        this.tvShare = (android.widget.TextView) bindings[14];
        setRootTag(root);
        // Needs titlebarBinding assigned first, since invalidateAll forwards to it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Invalidating the child here means one call marks both layouts for rebinding.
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
        // A pending titlebar rebind counts as pending for this binding too, even when its own
        // flags are zero.
        if (titlebarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
            // The layout has no variables, so every id is refused.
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
        // Runs the titlebar's pending work right after the outer flags are cleared, so one
        // executeBindings pass settles both layouts.
        titlebarBinding.executePendingBindings();
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    public static ActShowTreeholoBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any tag other than this layout's marker, including null after an earlier bind, raises
        // RuntimeException.
        if (!"layout/act_show_treeholo_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActShowTreeholoBinding(bindingComponent, view);
    }
}
