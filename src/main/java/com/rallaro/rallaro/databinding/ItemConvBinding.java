/*
 * Binds one conversation row, rooted at a SwipeLayout that must carry the tag layout/item_conv_0,
 * to a ConvVM. Only the observable isBlock and hasUnread flags are bound; they drive the
 * visibility of mboundView2 and mboundView1. The other five named views are found by id and
 * exposed as public fields, and this class never writes them. A new ConvVM raises 0x4,
 * invalidateAll sets 0x8, and each observable raises its own bit; executeBindings takes and clears
 * the bits under the lock and refreshes only the matching visibility.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.rallaro.rallaro.R;

public class ItemConvBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps five view ids to array indexes 3 to 7, so mapBindings finds those views by id instead
     * of by binding tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_avbg, 3);
        sViewsWithIds.put(R.id.iv_avatar, 4);
        sViewsWithIds.put(R.id.iv_team, 5);
        sViewsWithIds.put(R.id.tv_firstchar, 6);
        sViewsWithIds.put(R.id.tv_name, 7);
    }
    // views
    public final android.widget.ImageView ivAvatar;
    public final android.widget.ImageView ivAvbg;
    public final android.widget.ImageView ivTeam;
    /**
     * The root view at bindings[0]; no value is bound to it.
     */
    public final SwipeLayout layoutSwipe;
    private final android.widget.ImageView mboundView1;
    private final android.widget.ImageView mboundView2;
    public final android.widget.TextView tvFirstchar;
    public final android.widget.TextView tvName;
    // variables
    private com.rallaro.rallaro.chat.vms.ConvVM mConv;

    /**
     * Two listener slots (isBlock, hasUnread) and eight views, indexes 0 to 7.
     */
    public ItemConvBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        // Views found by id keep their tags; only the tagged views at indexes 0, 1 and 2 get
        // setTag(null).
        this.ivAvatar = (android.widget.ImageView) bindings[4];
        this.ivAvbg = (android.widget.ImageView) bindings[3];
        this.ivTeam = (android.widget.ImageView) bindings[5];
        this.layoutSwipe = (SwipeLayout) bindings[0];
        this.layoutSwipe.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.tvFirstchar = (android.widget.TextView) bindings[6];
        this.tvName = (android.widget.TextView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x8 falls inside both view masks, 0xd and 0xe, so the next pass sets both visibilities.
     */
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Stays true until executeBindings zeroes mDirtyFlags.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 3 maps to setConv; other ids return false, and a wrong type throws
     * ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 3 :
                setConv((com.rallaro.rallaro.chat.vms.ConvVM) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * 0x4 is in both masks, so a new ConvVM refreshes both icons. With null, both listeners
     * unregister and both icons become GONE.
     */
    public void setConv(com.rallaro.rallaro.chat.vms.ConvVM Conv) {
        this.mConv = Conv;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIsBlockConv((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeHasUnreadCon((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0, the whole-value change sent by set(), raises 0x1 and asks for a rebind.
     */
    private boolean onChangeIsBlockConv(android.databinding.ObservableBoolean IsBlockConv, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same pattern, raising 0x2 for the unread flag.
     */
    private boolean onChangeHasUnreadCon(android.databinding.ObservableBoolean HasUnreadCon, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock, so a change during this pass schedules
        // another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int isBlockConvVisibility = 0;
        android.databinding.ObservableBoolean hasUnreadConvField = null;
        android.databinding.ObservableBoolean isBlockConvField = null;
        int hasUnreadVisibility = 0;
        com.rallaro.rallaro.chat.vms.ConvVM conv = mConv;
        boolean isBlockConv = false;
        boolean hasUnreadConv = false;

        // 0xf is the union of the four bits; with none set, the pass does nothing.
        if ((dirtyFlags & 0xfL) != 0) {


                // 0xd is isBlock, new conv or full pass. For example, hasUnread.set(true) raises
                // only 0x2, and 0x2 & 0xd is 0, so the block icon is neither re-read nor
                // rewritten.
                if ((dirtyFlags & 0xdL) != 0) {
                        if (conv != null) {
                            // read conv.isBlock
                            isBlockConvField = conv.isBlock;
                        }
                        // This runs even for a null field, so slot 0 follows the current ConvVM
                        // and drops a listener left on a replaced one.
                        updateRegistration(0, isBlockConvField);
                        if(isBlockConvField != null) {
                            // read conv.isBlock.get()
                            isBlockConv = isBlockConvField.get();
                        }
                    if((dirtyFlags & 0xdL) != 0) {
                        if(isBlockConv) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }
                    // read conv.isBlock.get() ? View.VISIBLE : View.GONE
                    isBlockConvVisibility = isBlockConv ? android.view.View.VISIBLE : android.view.View.GONE;
                }
                // 0xe is hasUnread, new conv or full pass; false by default, giving GONE.
                if ((dirtyFlags & 0xeL) != 0) {
                        if (conv != null) {
                            // read conv.hasUnread
                            hasUnreadConvField = conv.hasUnread;
                        }
                        updateRegistration(1, hasUnreadConvField);
                        if(hasUnreadConvField != null) {
                            // read conv.hasUnread.get()
                            hasUnreadConv = hasUnreadConvField.get();
                        }
                    if((dirtyFlags & 0xeL) != 0) {
                        if(hasUnreadConv) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }
                    // read conv.hasUnread.get() ? View.VISIBLE : View.GONE
                    hasUnreadVisibility = hasUnreadConv ? android.view.View.VISIBLE : android.view.View.GONE;
                }
        }
        // Each visibility is written only under the mask that read it, so an unchanged icon is
        // left alone.
        if ((dirtyFlags & 0xeL) != 0) {
                this.mboundView1.setVisibility(hasUnreadVisibility);
        }
        if ((dirtyFlags & 0xdL) != 0) {
                this.mboundView2.setVisibility(isBlockConvVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): conv.isBlock
        flag 1 (0x2L): conv.hasUnread
        flag 2 (0x4L): conv
        flag 3 (0x8L): null
    flag mapping end*/

    public static ItemConvBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root whose tag is anything other than layout/item_conv_0, including null, throws
        // RuntimeException before a binding is built.
        if (!"layout/item_conv_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemConvBinding(bindingComponent, view);
    }

}
