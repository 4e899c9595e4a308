/*
 * Binds one group row to a Group bean, writing its first name and group name into two text views.
 * The avatar and background images are only exposed by id for callers to fill. setGroup stores the
 * bean, sets bit 0x1 and requests a rebind, while invalidateAll uses bit 0x2. Either bit passes
 * the 0x3 mask in executeBindings, which reads both names and sets both texts.
 */
package com.rallaro.rallaro.databinding;

import android.view.View;

import com.rallaro.rallaro.R;

public class ItemGroupBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the two images are found by id; the two text views are bound views and the root is slot
     * 0.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_bg, 3);
        sViewsWithIds.put(R.id.iv_avatar, 4);
    }
    // views
    public final android.widget.ImageView ivAvatar;
    public final android.widget.ImageView ivBg;
    public final android.widget.LinearLayout llMain;
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView2;
    // variables
    private com.rallaro.rallaro.chat.beans.Group mGroup;
    // dirty flags
    private long mDirtyFlags = -1L;

    public ItemGroupBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observable slots: changes made inside a Group are not seen until setGroup is called
        // again.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivAvatar = (android.widget.ImageView) bindings[4];
        this.ivBg = (android.widget.ImageView) bindings[3];
        this.llMain = (android.widget.LinearLayout) bindings[0];
        this.llMain.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means a full refresh; it shares the 0x3 mask with the setGroup bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Id 7 matches the id notified in setGroup; other ids return false.
            case 7 :
                setGroup((com.rallaro.rallaro.chat.beans.Group) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setGroup(com.rallaro.rallaro.chat.beans.Group Group) {
        this.mGroup = Group;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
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
        java.lang.String groupGroup_name = null;
        java.lang.String groupFirst_name = null;
        com.rallaro.rallaro.chat.beans.Group group = mGroup;

        // Example: after setGroup only, dirtyFlags is 0x1, and 0x1 & 0x3 is nonzero, so both names
        // are reread.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null group leaves both names null, and those nulls are still written to the
                // text views below.
                if (group != null) {
                    // read group.group_name
                    groupGroup_name = group.getGroup_name();
                    // read group.first_name
                    groupFirst_name = group.getFirst_name();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The first name goes to the view at slot 1 and the group name to slot 2.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, groupFirst_name);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, groupGroup_name);
        }
    }

    public static com.rallaro.rallaro.databinding.ItemGroupBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any view without exactly this layout tag, including one with a null tag, is rejected
        // with a RuntimeException.
        if (!"layout/item_group_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new com.rallaro.rallaro.databinding.ItemGroupBinding(bindingComponent, view);
    }
}
