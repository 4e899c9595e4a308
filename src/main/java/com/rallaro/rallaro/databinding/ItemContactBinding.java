/*
 * Binds one contact row, whose root must carry the tag layout/item_contact_0, to a UserVM. The
 * observable isBlock, selected, tintColor and user fields are copied onto six child views of the
 * clickable root. Setting the user, or a change in any of those observables, only ORs a bit into
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * lock, re-reads and re-registers only the affected fields, and writes only the views whose bits
 * were set. Bit 0x10 (new UserVM) and bit 0x20 (full invalidation) fall inside every view mask, so
 * either one refreshes all six views.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.rallaro.rallaro.R;

public class ItemContactBinding extends android.databinding.ViewDataBinding {

    /**
     * Both are null, so mapBindings gets no include data and no id table, and every slot of the
     * view array is filled from the views' binding tags.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.FrameLayout layoutClickable;
    private final android.widget.ImageView mboundView1;
    private final android.widget.FrameLayout mboundView2;
    private final android.widget.ImageView mboundView3;
    private final android.widget.ImageView mboundView4;
    private final android.widget.TextView mboundView5;
    private final android.widget.ImageView mboundView6;
    // variables
    private com.rallaro.rallaro.chat.vms.UserVM mUser;

    /**
     * The 4 passed up reserves one listener slot per observable, matching the slot ids 0 to 3 used
     * by updateRegistration and onFieldChange. The 7 sizes the view array, indexes 0 to 6.
     */
    public ItemContactBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.layoutClickable = (android.widget.FrameLayout) bindings[0];
        // Each view's binding tag is cleared once the view has been captured into its field.
        this.layoutClickable.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        // The root is linked to this binding, then a full pass is scheduled, so the views get
        // default values even before setUser is called.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * This assigns 0x20 instead of ORing it. 0x20 falls inside every mask that executeBindings
     * tests (0x31, 0x32, 0x34, 0x38), so the next pass re-reads every field and rewrites all six
     * views.
     */
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * Stays true from the moment any bit is raised until executeBindings zeroes mDirtyFlags.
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
     * Only variable id 16 is accepted; it is cast to UserVM and passed to setUser. Any other id
     * changes nothing and returns false. A value of the wrong type throws ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 16 :
                setUser((com.rallaro.rallaro.chat.vms.UserVM) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * The reference is stored before the bit is raised, so the pass sees the new UserVM. Null is
     * accepted: the pass then unregisters all four listeners and shows the defaults (block icon
     * GONE, normal foreground, tint 0, null avatar and name).
     */
    public void setUser(com.rallaro.rallaro.chat.vms.UserVM User) {
        this.mUser = User;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIsBlockUser((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeSelectedUser((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeTintColorUse((android.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeUserUser((android.databinding.ObservableField<com.rallaro.rallaro.chat.model.UserModel>) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 is the whole-value change an ObservableBoolean reports from set(). Any other
     * field id is ignored and returns false, so no rebind follows.
     */
    private boolean onChangeIsBlockUser(android.databinding.ObservableBoolean IsBlockUser, int fieldId) {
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
     * Same pattern, raising 0x2 for the selected flag.
     */
    private boolean onChangeSelectedUser(android.databinding.ObservableBoolean SelectedUser, int fieldId) {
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
    /**
     * Same pattern, raising 0x4 for the tint colour.
     */
    private boolean onChangeTintColorUse(android.databinding.ObservableInt TintColorUse, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same pattern, raising 0x8 when the ObservableField is given a different UserModel. Changes
     * inside the model itself are not observed here.
     */
    private boolean onChangeUserUser(android.databinding.ObservableField<com.rallaro.rallaro.chat.model.UserModel> UserUser, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed in one locked step. A change that lands during this pass
        // sets fresh bits and schedules another pass, so it is not lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int tintColorUser = 0;
        java.lang.String unameUserUser = null;
        java.lang.String avatarUserUser = null;
        boolean isBlockUser = false;
        android.databinding.ObservableBoolean isBlockUserField = null;
        android.graphics.drawable.Drawable selectedUserDrawable = null;
        boolean selectedUser = false;
        int isBlockUserVisibility = 0;
        int selectedUserVisibility = 0;
        android.databinding.ObservableField<com.rallaro.rallaro.chat.model.UserModel> userUser = null;
        android.databinding.ObservableBoolean selectedUserField = null;
        com.rallaro.rallaro.chat.vms.UserVM user = mUser;
        android.databinding.ObservableInt tintColorUserField = null;
        com.rallaro.rallaro.chat.model.UserModel userModel = null;

        // 0x3f is the union of all six bits. Every later mask is a subset of it, so when no bit is
        // set nothing is read or written.
        if ((dirtyFlags & 0x3fL) != 0) {


                // 0x31 is isBlock (0x1), new user (0x10) or full pass (0x20). For example, setUser
                // raises 0x10, and 0x10 & 0x31 is nonzero, so the block icon is refreshed even
                // though isBlock itself never fired.
                if ((dirtyFlags & 0x31L) != 0) {
                        if (user != null) {
                            // read user.isBlock
                            isBlockUserField = user.isBlock;
                        }
                        // This always runs, even with a null field, so slot 0 follows the current
                        // UserVM and a listener on a replaced user's field is dropped.
                        updateRegistration(0, isBlockUserField);
                        if(isBlockUserField != null) {
                            // read user.isBlock.get()
                            isBlockUser = isBlockUserField.get();
                        }
                    if((dirtyFlags & 0x31L) != 0) {
                        if(isBlockUser) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                    }
                    // read user.isBlock.get() ? View.VISIBLE : View.GONE
                    isBlockUserVisibility = isBlockUser ? android.view.View.VISIBLE : android.view.View.GONE;
                }
                // 0x32 is selected, new user or full pass. A single boolean drives both
                // mboundView2's foreground drawable and mboundView4's visibility.
                if ((dirtyFlags & 0x32L) != 0) {
                        if (user != null) {
                            // read user.selected
                            selectedUserField = user.selected;
                        }
                        updateRegistration(1, selectedUserField);
                        if(selectedUserField != null) {
                            // read user.selected.get()
                            selectedUser = selectedUserField.get();
                        }
                    if((dirtyFlags & 0x32L) != 0) {
                        if(selectedUser) {
                                dirtyFlags |= 0x80L;
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                                dirtyFlags |= 0x400L;
                        }
                    }
                    // read user.selected.get() ? R.drawable.fore_user_selected : R.drawable.fore_user_normal
                    selectedUserDrawable = selectedUser ? android.databinding.DynamicUtil.getDrawableFromResource(mboundView2, R.drawable.fore_user_selected) : android.databinding.DynamicUtil.getDrawableFromResource(mboundView2, R.drawable.fore_user_normal);
                    // read user.selected.get() ? View.VISIBLE : View.GONE
                    selectedUserVisibility = selectedUser ? android.view.View.VISIBLE : android.view.View.GONE;
                }
                // 0x38 is user field, new user or full pass. A null field or a null model leaves
                // avatar and uname null, and these are then written as such.
                if ((dirtyFlags & 0x38L) != 0) {
                        if (user != null) {
                            // read user.user
                            userUser = user.user;
                        }
                        updateRegistration(3, userUser);
                        if(userUser != null) {
                            // read user.user.get()
                            userModel = userUser.get();
                        }


                        if(userModel != null) {
                            // read user.user.get().getAvatar()
                            avatarUserUser = userModel.getAvatar();
                            // read user.user.get().getUname()
                            unameUserUser = userModel.getUname();
                        }
                }
                        // The tint colour has its own mask, 0x34, inside the outer check. A
                        // missing field leaves the tint at 0.
                        if ((dirtyFlags & 0x34L) != 0) {
                            if (user != null) {
                                // read user.tintColor
                                tintColorUserField = user.tintColor;
                            }
                            updateRegistration(2, tintColorUserField);
                            if (tintColorUserField != null) {
                                // read user.tintColor.get()
                                tintColorUser = tintColorUserField.get();
                            }
                        }
        }
        // All writes come after all reads. Each write is gated by the same mask that read its
        // value, so an untouched view keeps what it showed.
        if ((dirtyFlags & 0x34L) != 0) {
                if(getBuildSdkInt() >= 8) {
                    this.mboundView1.setColorFilter(tintColorUser);
                }
        }
        if ((dirtyFlags & 0x32L) != 0) {
                // Below SDK 23 the foreground drawable is not applied, but mboundView4's
                // visibility still follows selected.
                if(getBuildSdkInt() >= 23) {
                    this.mboundView2.setForeground(selectedUserDrawable);
                }
                this.mboundView4.setVisibility(selectedUserVisibility);
        }
        if ((dirtyFlags & 0x38L) != 0) {
                // loadImage receives the avatar string, which may be null, with a default_avatar
                // drawable loaded from resources as its second argument.
                com.selsatec.uikit.CustomBindAdapter.loadImage(this.mboundView3, android.databinding.DynamicUtil.getDrawableFromResource(this.mboundView3, R.drawable.default_avatar), avatarUserUser);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, unameUserUser);
        }
        if ((dirtyFlags & 0x31L) != 0) {
                this.mboundView6.setVisibility(isBlockUserVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): user.isBlock
        flag 1 (0x2L): user.selected
        flag 2 (0x4L): user.tintColor
        flag 3 (0x8L): user.user
        flag 4 (0x10L): user
        flag 5 (0x20L): null
    flag mapping end*/

    public static ItemContactBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root whose tag is anything other than layout/item_contact_0, including null, throws
        // RuntimeException before any binding is built.
        if (!"layout/item_contact_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemContactBinding(bindingComponent, view);
    }
}
