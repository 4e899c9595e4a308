/*
 * Binds one search-result row to a SearchResultVM, filling the add button's icon and visibility, a
 * tinted image, an avatar image and a user-name text. Setting the view model, or any change to its
 * four observables (isSayHello, isSelf, tintColor, user), sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings later reads and clears those bits under the instance lock and refreshes
 * only the views whose masks match. Each pass re-registers listeners on the observables it read,
 * so their later changes come back through onFieldChange.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsatec.uikit.CustomBindAdapter;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.chat.beans.SearchUser;
import com.rallaro.rallaro.chat.vms.SearchResultVM;

public class ItemSearchResultBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists views that have an id but no binding expression; ll_main takes slot 5 in the array
     * mapBindings returns.
     */
    private static final SparseIntArray sViewsWithIds  = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ll_main, 5);
    }
    // views
    public final ImageView btnAdd;
    public final LinearLayout llMain;
    private final FrameLayout mboundView0;
    private final ImageView mboundView1;
    private final ImageView mboundView2;
    private final TextView mboundView3;
    // variables
    private SearchResultVM mUser;
    // runtime values
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemSearchResultBinding(DataBindingComponent bindingComponent, View root) {
        // The 4 is the number of observable slots, and local field ids 0 to 3 match the
        // updateRegistration calls in executeBindings.
        super(bindingComponent, root, 4);
        // There are six slots: the root at 0, the four bound views at 1 to 4, and ll_main at 5
        // from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnAdd = (ImageView) bindings[4];
        // Each bound view's layout tag is cleared once the view has been collected.
        this.btnAdd.setTag(null);
        this.llMain = (LinearLayout) bindings[5];
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // A full pass is queued at once, so the row is drawn even before any view model is set.
        invalidateAll();
    }

    /**
     * Bit map of mDirtyFlags: 0x1 is isSayHello, 0x2 isSelf, 0x4 tintColor, 0x8 the user field,
     * 0x10 the view model and 0x20 everything. 0x20 is in every mask tested in executeBindings
     * (0x31, 0x32, 0x34, 0x38), so this one bit makes the next pass refresh all four view groups.
     * It also replaces any finer bits already set.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including 0x20 from invalidateAll, counts as pending work.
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
            // 16 is the variable id for user. Any other id leaves nothing set and returns false.
            case 16 :
                setUser((SearchResultVM) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setUser(SearchResultVM User) {
        this.mUser = User;
        synchronized(this) {
            // 0x10 is in all four masks, so a new view model refreshes every bound view and moves
            // the listener registrations to its observables.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 is isSayHello, 1 isSelf, 2
        // tintColor and 3 user. Returning true tells the caller that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeIsSayHelloUs((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeIsSelfUser((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeTintColorUse((ObservableInt) object, fieldId);
            case 3 :
                return onChangeUserUser((ObservableField<SearchUser>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIsSayHelloUs(ObservableBoolean isSayHelloUser, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks bit 0x1; any other id returns false and leaves the flags
            // untouched.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeIsSelfUser(ObservableBoolean isSelfUser, int fieldId) {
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
    private boolean onChangeTintColorUse(ObservableInt tintColorUser, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeUserUser(ObservableField<SearchUser> UserUser, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change that arrives during this
        // pass sets new bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isSayHelloUser = false;
        Drawable btnAddIsSayHello = null;
        boolean isSelfUser = false;
        SearchResultVM user = mUser;
        java.lang.String userUserUname = null;
        int integerVisibility = 0;
        SearchUser userUser1 = null;
        java.lang.String userUserAvatar = null;
        int userTintColor = 0;
        ObservableInt userTintColor1 = null;
        ObservableBoolean isSayHelloUser1 = null;
        ObservableField<SearchUser> userUser2 = null;
        ObservableBoolean isSelfUser1 = null;

        // 0x3f covers every source bit. For example, if only tintColor changed, the flags are 0x4,
        // so only the 0x34 block below runs and only the tint is reapplied.
        if ((dirtyFlags & 0x3fL) != 0) {
                if ((dirtyFlags & 0x31L) != 0) {
                        if (user != null) {
                                // read user.isSayHello
                                isSayHelloUser1 = user.isSayHello;
                        }
                        // Registration runs even when user is null, passing a null observable, so
                        // slot 0 always tracks what the current view model holds.
                        updateRegistration(0, isSayHelloUser1);


                        // With no view model or no isSayHello, the flag stays false and the button
                        // gets ic_watch; true selects ic_unwatch.
                        if (isSayHelloUser1 != null) {
                                // read user.isSayHello.get()
                                isSayHelloUser = isSayHelloUser1.get();
                        }
                if((dirtyFlags & 0x31L) != 0) {
                        if(isSayHelloUser) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                }


                        // read user.isSayHello ? @drawable/ic_unwatch : @drawable/ic_watch
                        btnAddIsSayHello = isSayHelloUser? DynamicUtil.getDrawableFromResource(btnAdd, R.drawable.ic_unwatch) : DynamicUtil.getDrawableFromResource(btnAdd, R.drawable.ic_watch);
                }
                if ((dirtyFlags & 0x32L) != 0) {
                        if (user != null) {
                                // read user.isSelf
                                isSelfUser1 = user.isSelf;
                        }
                        updateRegistration(1, isSelfUser1);


                        // A missing isSelf reads as false and leaves the button VISIBLE. True sets
                        // GONE, so the button takes no layout space.
                        if (isSelfUser1 != null) {
                                // read user.isSelf.get()
                                isSelfUser = isSelfUser1.get();
                        }
                if((dirtyFlags & 0x32L) != 0) {
                        if(isSelfUser) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                }


                        // read user.isSelf ? View.GONE : View.VISIBLE
                        integerVisibility = isSelfUser ? android.view.View.GONE : android.view.View.VISIBLE;
                }
                if ((dirtyFlags & 0x34L) != 0) {



                        if (user != null) {
                                // read user.tintColor
                                userTintColor1 = user.tintColor;
                        }
                        updateRegistration(2, userTintColor1);


                        // Without a tintColor observable the color stays 0.
                        if (userTintColor1 != null) {
                                // read user.tintColor.get()
                                userTintColor = userTintColor1.get();
                        }
                }
                if ((dirtyFlags & 0x38L) != 0) {



                        if (user != null) {
                                // read user.user
                                userUser2 = user.user;
                        }
                        updateRegistration(3, userUser2);


                        if (userUser2 != null) {
                                // read user.user.get()
                                userUser1 = userUser2.get();
                        }


                        // A null SearchUser leaves both the name and the avatar null, so the text
                        // is cleared and a null avatar string is passed to the loader.
                        if (userUser1 != null) {
                                // read user.user.getUname()
                                userUserUname = userUser1.getUname();
                                // read user.user.getAvatar()
                                userUserAvatar = userUser1.getAvatar();
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x31L) != 0) {
                // Views are written only after every value has been read, and each write is gated
                // by the same mask as the block that computed its value.
                ImageViewBindingAdapter.setImageDrawable(this.btnAdd, btnAddIsSayHello);
        }
        if ((dirtyFlags & 0x32L) != 0) {
                this.btnAdd.setVisibility(integerVisibility);
        }
        if ((dirtyFlags & 0x34L) != 0) {
                // setColorFilter(int) is only called when the build SDK is 8 or higher.
                if (getBuildSdkInt() >= 8) {
                    this.mboundView1.setColorFilter(userTintColor);
                }
        }
        if ((dirtyFlags & 0x38L) != 0) {
                // The default_avatar drawable is passed alongside the avatar string of the current
                // SearchUser.
                CustomBindAdapter.loadImage(this.mboundView2, DynamicUtil.getDrawableFromResource(this.mboundView2, R.drawable.default_avatar), userUserAvatar);
                TextViewBindingAdapter.setText(this.mboundView3, userUserUname);
        }
    }

    public static ItemSearchResultBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the layout tag of item_search_result. Any other tag, or no tag at
        // all, throws.
        if (!"layout/item_search_result_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSearchResultBinding(bindingComponent, view);
    }
}
