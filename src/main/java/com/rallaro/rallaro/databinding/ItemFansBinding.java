/*
 * Binds one fan row to a FansVm: the fan's avatar URL is loaded into the avatar image, the fan's
 * name goes into a text view, and the model's tint color becomes a color filter on a second image.
 * Two observables in the model, tintColor and user, are registered in local slots 0 and 1. Their
 * change callbacks and setUser each set one bit in mDirtyFlags. executeBindings then takes and
 * clears those bits and refreshes only the views the set bits cover. Instances are made through
 * bind, which first checks the root view's layout tag.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DynamicUtil;
import android.view.View;

import com.rallaro.rallaro.R;

public class ItemFansBinding extends android.databinding.ViewDataBinding  {

    /**
     * No included layouts and no views reached only by id, so every view field here is a bound
     * view.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.ImageView avatar;
    /**
     * Root FrameLayout, kept only so its tag can be cleared in the constructor.
     */
    private final android.widget.FrameLayout mboundView0;
    private final android.widget.ImageView mboundView1;
    private final android.widget.TextView mboundView3;
    // variables
    private com.rallaro.rallaro.chat.vms.FansVm mUser;
    // dirty flags
    private long mDirtyFlags = -1L;

    public ItemFansBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of observable slots, matching the local field ids 0 and 1 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 2);
        // Fills a 4-slot array by binding index, with the root at index 0 and the other bound
        // views at 1 to 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.avatar = (android.widget.ImageView) bindings[2];
        this.avatar.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        // Stores this binding on the root view so it can be found again from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in both masks used by executeBindings (0xd and 0xe), so the tint, avatar
                // and name are all refreshed.
                mDirtyFlags = 0x8L;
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
            // Id 16 is the same id setUser passes to notifyPropertyChanged; any other id returns
            // false so the caller knows nothing was set.
            case 16 :
                setUser((com.rallaro.rallaro.chat.vms.FansVm) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setUser(com.rallaro.rallaro.chat.vms.FansVm User) {
        this.mUser = User;
        synchronized(this) {
            // 0x4 is in both masks, so a new model re-registers both observables and refreshes all
            // three views.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public com.rallaro.rallaro.chat.vms.FansVm getUser() {
        return mUser;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls: 0 is the tint observable, 1 is the user
        // observable.
        switch (localFieldId) {
            case 0 :
                return onChangeTintColorUse((android.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeUserUser((android.databinding.ObservableField<com.rallaro.rallaro.chat.beans.Fan>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTintColorUse(android.databinding.ObservableInt TintColorUse, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the binding dirty; returning true tells the base class a
            // rebind is needed, and other ids are ignored.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeUserUser(android.databinding.ObservableField<com.rallaro.rallaro.chat.beans.Fan> UserUser, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock, so a change that arrives during this pass sets fresh bits
        // and gets its own rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userUserAvatar = null;
        int userTintColor = 0;
        com.rallaro.rallaro.chat.beans.Fan userUser = null;
        com.rallaro.rallaro.chat.vms.FansVm user = mUser;
        android.databinding.ObservableInt userTintColorUse = null;
        android.databinding.ObservableField<com.rallaro.rallaro.chat.beans.Fan> userUserField = null;
        java.lang.String userUserUname = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // Example: only the tint changed, so dirtyFlags is 0x1; 0x1 & 0xd is nonzero and this
            // branch runs, while 0x1 & 0xe is 0 and the avatar and name are left alone.
            if ((dirtyFlags & 0xdL) != 0) {

                if (user != null) {
                    // read user.tintColor
                    userTintColorUse = user.tintColor;
                }
                // Registering even a null value drops the listener on the previous model's
                // observable when the model was replaced or removed.
                updateRegistration(0, userTintColorUse);


                // A null model or observable leaves the tint at 0, and 0 is then applied as the
                // filter color.
                if (userTintColorUse != null) {
                    // read user.tintColor.get()
                    userTintColor = userTintColorUse.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                if (user != null) {
                    // read user.user
                    userUserField = user.user;
                }
                // Slot 1 is swapped the same way as the tint, so user changes from the old model
                // stop reaching this binding.
                updateRegistration(1, userUserField);


                if (userUserField != null) {
                    // read user.user.get()
                    userUser = userUserField.get();
                }


                // A null Fan leaves both the avatar URL and the name null, and those nulls are
                // still passed to the views below.
                if (userUser != null) {
                    // read user.user.get().avatar
                    userUserAvatar = userUser.getAvatar();
                    // read user.user.get().uname
                    userUserUname = userUser.getUname();
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The loader gets the default_avatar drawable along with the URL, which may be null.
            com.selsatec.uikit.CustomBindAdapter.loadImage(this.avatar, DynamicUtil.getDrawableFromResource(avatar, R.drawable.default_avatar), userUserAvatar);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, userUserUname);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // api target 8

            if (getBuildSdkInt() >= 8) {
                // setColorFilter needs API 8, so on older builds the tint is skipped.
                this.mboundView1.setColorFilter(userTintColor);
            }
        }
    }

    public static com.rallaro.rallaro.databinding.ItemFansBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag is not exactly this layout's tag, including a null tag, is rejected
        // before any field is cast.
        if (!"layout/item_fans_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new com.rallaro.rallaro.databinding.ItemFansBinding(bindingComponent, view);
    }
}
