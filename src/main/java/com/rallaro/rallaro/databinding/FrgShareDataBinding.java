/*
 * Gives typed access to the views of a share layout: a cover image, a name and main text, an
 * avatar block, an icon and a RecyclerView. Ids map to slots 1 to 9 and the outer LinearLayout is
 * slot 0. One mapBindings pass fills the array, and the constructor casts each slot into a field.
 * The dirty flag only records whether a rebind is pending, since no variables are declared. bind
 * guards construction by checking the view's tag.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;

public class FrgShareDataBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView bgIcon;
    public final ImageView ivAvatar;
    public final ImageView ivBg;
    public final ImageView ivPic;
    private final LinearLayout mboundView0;
    public final RecyclerView recyclerView;
    public final RelativeLayout rlAvatar;
    public final RelativeLayout rlMain;
    public final TextView tvMain;
    public final TextView uname;
    private long mDirtyFlags = -1;

    static {
        // For example, recycler_view maps to 9, and the constructor reads bindings[9] as a
        // support-library RecyclerView.
        sViewsWithIds.put(R.id.rl_main, 1);
        sViewsWithIds.put(R.id.iv_pic, 2);
        sViewsWithIds.put(R.id.uname, 3);
        sViewsWithIds.put(R.id.tv_main, 4);
        sViewsWithIds.put(R.id.rl_avatar, 5);
        sViewsWithIds.put(R.id.iv_bg, 6);
        sViewsWithIds.put(R.id.iv_avatar, 7);
        sViewsWithIds.put(R.id.bg_icon, 8);
        sViewsWithIds.put(R.id.recycler_view, 9);
    }

    public FrgShareDataBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The 10 slots cover index 0 plus the nine listed ids. Slots with no matching view remain
        // null.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.bgIcon = (ImageView) bindings[8];
        this.ivAvatar = (ImageView) bindings[7];
        this.ivBg = (ImageView) bindings[6];
        this.ivPic = (ImageView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag on the outer LinearLayout now that mapBindings has read it.
        this.mboundView0.setTag(null);
        this.recyclerView = (RecyclerView) bindings[9];
        this.rlAvatar = (RelativeLayout) bindings[5];
        this.rlMain = (RelativeLayout) bindings[1];
        this.tvMain = (TextView) bindings[4];
        this.uname = (TextView) bindings[3];
        setRootTag(root);
        // Marks the binding dirty and schedules a pass through executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, whether it is the initial -1 or the 1 set by
            // invalidateAll.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            default:
                return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base constructor was given 0 watched fields, so there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Zeroing under the lock makes the read and reset one step.
            this.mDirtyFlags = 0;
        }
    }

    public static FrgShareDataBinding bind(View view, DataBindingComponent bindingComponent) {
        // Compares the tag string for this layout's root. A mismatch throws with the actual tag in
        // the message.
        if ("layout/frg_share_data_0".equals(view.getTag())) {
            return new FrgShareDataBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
