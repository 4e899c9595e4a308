/*
 * Binds a location chat message row to a MessageModel and a presenter, following the same
 * dirty-bit cycle as the image row but with no image to load. Setters and model property changes
 * OR bits into mDirtyFlags. executeBindings takes and clears those bits, then updates the avatar,
 * nickname, sender block visibility and the included status layout. ivLocation, tvLocation and
 * mTimeChat are only looked up by id and get no values from this class. A click on the container
 * at slot 4 goes to the presenter's onMessageLocationClick with the current model.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsatec.uikit.CustomBindAdapter;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.chat.adapter.MessageAdapter;
import com.rallaro.rallaro.chat.cache.IMUser;
import com.rallaro.rallaro.chat.vms.MessageModel;

public class MessageLocationBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * Nine slots: the container at slot 4 includes include_status at slot 5, and three id-only
     * views sit in slots 6 to 8.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(9);
    private static final SparseIntArray sViewsWithIds;

    // variables
    private MessageModel mModel;
    private MessageAdapter.MessageItemPresenter mPresenter;

    // dirty flag
    private long mDirtyFlags = -1L;

    // views
    public final ImageView ivLocation;
    public final ImageView mAvatarChat;
    public final TextView mTimeChat;
    private final LinearLayout mboundView0;
    private final LinearLayout mboundView1;
    private final TextView mboundView3;
    private final LinearLayout mboundView4;
    private final IncludeStatusBinding mboundView41;
    public final TextView tvLocation;

    // listeners
    private final View.OnClickListener mCallback;

    static {
        sIncludes.setIncludes(4, new String[]{"include_status"}, new int[]{5}, new int[]{R.layout.include_status});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mTime_chat, 6);
        sViewsWithIds.put(R.id.iv_location, 7);
        sViewsWithIds.put(R.id.tv_location, 8);
    }

    public MessageLocationBinding(DataBindingComponent bindingComponent, View root) {
        // Index 0 is the only observable slot, and it holds the model.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.ivLocation = (ImageView) bindings[7];
        this.mAvatarChat = (ImageView) bindings[2];
        this.mAvatarChat.setTag(null);
        this.mTimeChat = (TextView) bindings[6];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView41 = (IncludeStatusBinding) bindings[5];
        this.tvLocation = (TextView) bindings[8];
        setRootTag(root);
        // listeners
        mCallback = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 is the full-rebind bit in this row; it falls in masks 0x15, 0x19 and 0x11, and
            // it is the only bit that attaches the click listener.
            mDirtyFlags = 16L;
        }
        // Invalidated separately because the include tracks its own pending bindings.
        mboundView41.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView41.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Accepts ids 11 and 12 only; any other id returns false.
        boolean variableSet = true;
        switch (variableId) {
            case 11 :
                setModel((MessageModel) variable);
                break;
            case 12 :
                setPresenter((MessageAdapter.MessageItemPresenter) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setModel(MessageModel Model) {
        // Registers the new model in slot 0 so its property changes arrive in onFieldChange.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public void setPresenter(MessageAdapter.MessageItemPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((MessageModel) object, fieldId);
        }
        return false;
    }
    /**
     * Id 0 marks the whole model (0x1); 14 sets 0x4, read with mask 0x15 for visibility; 16 sets
     * 0x8, read with mask 0x19 for the user. Unlike the image row, id 10 is not watched here, and
     * any other id returns false.
     */
    private boolean onChangeModel(MessageModel Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock lets a change made during binding queue a new pass.
            mDirtyFlags = 0;
        }
        String modelUserNickname = null;
        MessageModel model = mModel;
        boolean showUser = false;
        MessageAdapter.MessageItemPresenter presenter = mPresenter;
        IMUser modelUser = null;
        int showUserViewVISIBLEViewGONE = 0;
        String modelUserAvatar = null;

        // 0x1d combines the two compute masks 0x15 and 0x19.
        if ((dirtyFlags & 0x1dL) != 0) {
            if ((dirtyFlags & 0x15L) != 0) {
                if (model != null) {
                    showUser = model.isShowUser();
                }
                if ((dirtyFlags & 0x15L) != 0) {
                    if (showUser) {
                        dirtyFlags |= 0x40L;
                    }
                    else {
                        dirtyFlags |= 0x20L;
                    }
                }
                // Example: isShowUser() returning true gives VISIBLE; a null model keeps showUser
                // false and gives GONE.
                showUserViewVISIBLEViewGONE = ((showUser) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x19L) != 0) {
                if (model != null) {
                    modelUser = model.getUser();
                }
                // Nickname and avatar stay null when the model or its user is null, and they are
                // applied as null.
                if (modelUser != null) {
                    modelUserNickname = modelUser.getNickname();
                    modelUserAvatar = modelUser.getAvatar();
                }
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            CustomBindAdapter.loadImage(this.mAvatarChat, DynamicUtil.getDrawableFromResource(this.mAvatarChat, R.drawable.default_avatar), modelUserAvatar);
            TextViewBindingAdapter.setText(this.mboundView3, modelUserNickname);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            this.mboundView1.setVisibility(showUserViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The container at slot 4, which wraps the status include, is the click target; only a
            // full invalidation sets the listener.
            this.mboundView4.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            // The include gets the model only on a whole-model change or a full rebind.
            this.mboundView41.setModel(model);
        }
        // Runs on every pass so the include applies its own queued changes.
        this.mboundView41.executePendingBindings();
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Fields are read when the click happens; without a presenter nothing is called.
        MessageAdapter.MessageItemPresenter presenter = mPresenter;
        MessageModel model = mModel;
        boolean presenterNotNull = (presenter) != (null);
        if (presenterNotNull) {
            presenter.onMessageLocationClick(model, callbackArg_0);
        }
    }

    public static MessageLocationBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for message_location_0 is accepted; otherwise a RuntimeException that
        // carries the actual tag is thrown.
        if (!"layout/message_location_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MessageLocationBinding(bindingComponent, view);
    }
}
