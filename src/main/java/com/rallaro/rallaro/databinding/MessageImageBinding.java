/*
 * Binds an image chat message row to a MessageModel and a presenter. Setters and observed changes
 * on the model OR bits into mDirtyFlags under a lock and request a rebind. executeBindings later
 * takes and clears those bits, recomputes only the values whose bits are set, and writes them to
 * the avatar, nickname, sender block visibility, image and the included status layout. Clicking
 * the image goes through mCallback to _internalCallbackOnClick, which forwards the current model
 * to the presenter. The model's message must be an AVIMImageMessage, since it is cast without a
 * type check.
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

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.selsatec.uikit.CustomBindAdapter;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.chat.adapter.MessageAdapter;
import com.rallaro.rallaro.chat.cache.IMUser;
import com.rallaro.rallaro.chat.vms.MessageModel;

public class MessageImageBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * Eight view slots; per the static block, slot 4 hosts an include whose binding lands in slot
     * 6.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(8);
    private static final SparseIntArray sViewsWithIds;

    // variables
    private MessageModel mModel;
    /**
     * Read when a click happens rather than during binding, so a presenter set later applies to
     * the next click.
     */
    private MessageAdapter.MessageItemPresenter mPresenter;

    // dirty flag
    private long mDirtyFlags = -1L;

    // views
    public final ImageView mAvatarChat;
    public final ImageView mImageChat;
    public final TextView mTimeChat;
    private final LinearLayout mboundView0;
    private final LinearLayout mboundView1;
    private final TextView mboundView3;
    private final LinearLayout mboundView4;
    /**
     * Binding for the included status layout; it receives the model and is flushed from
     * executeBindings.
     */
    private final IncludeStatusBinding mboundView41;

    // listeners
    private final View.OnClickListener mCallback;

    static {
        // The layout at slot 4 includes include_status once, and its binding is stored in slot 6;
        // mTime_chat has no binding expression and is found by id into slot 7.
        sIncludes.setIncludes(4, new String[]{"include_status"}, new int[]{6}, new int[]{R.layout.include_status});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mTime_chat, 7);
    }

    public MessageImageBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, index 0, is used, and it holds the model via updateRegistration.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.mAvatarChat = (ImageView) bindings[2];
        // Clearing the tag removes the marker mapBindings used to locate this view.
        this.mAvatarChat.setTag(null);
        this.mImageChat = (ImageView) bindings[5];
        this.mImageChat.setTag(null);
        this.mTimeChat = (TextView) bindings[7];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView41 = (IncludeStatusBinding) bindings[6];
        setRootTag(root);
        // listeners
        mCallback = new OnClickListener(this, 1);
        // Marks everything dirty so the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 lies inside every mask executeBindings tests (0x25, 0x29, 0x31, 0x21 and
                // 0x20 itself), so a full pass runs every step, including setting the click
                // listener, which only this bit triggers.
                mDirtyFlags = 32L;
        }
        // The include is invalidated too, because its pending state is not covered by this class's
        // flags.
        mboundView41.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending if this row has unapplied bits or the included status binding does.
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
        // Returns false for any id other than 11 and 12, so callers can tell that the variable
        // does not belong to this layout.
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
        // Moves observable slot 0 to the new model, so later property changes on it reach
        // onFieldChange.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 means the model object itself changed, and it is part of every
            // model-dependent mask.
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
     * Maps a model property id to its own dirty bit so executeBindings recomputes only what
     * depends on it: 10 to 0x10 (image url, mask 0x31), 14 to 0x4 (showUser visibility, mask
     * 0x25), 16 to 0x8 (avatar and nickname, mask 0x29); id 0, a whole-object change, maps to 0x1.
     * Unknown ids return false.
     */
    private boolean onChangeModel(MessageModel Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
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
            // Snapshot and clear under the lock, so a change that arrives while binding sets bits
            // again and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String modelMessageLocalFilePath = null;
        String modelUserNickname = null;
        MessageModel model = mModel;
        AVIMImageMessage castAvimMsgToImageMsg = null;
        boolean showUser = false;
        String messageFileUrl = null;
        String imageUrl = null;
        MessageAdapter.MessageItemPresenter presenter = mPresenter;
        boolean messageFileUrlNull = false;
        IMUser modelUser = null;
        AVIMMessage modelMessage = null;
        int showUserViewVISIBLEViewGONE = 0;
        String modelUserAvatar = null;

        // 0x3d is the union of the three compute masks 0x25, 0x29 and 0x31.
        if ((dirtyFlags & 0x3dL) != 0) {
            if ((dirtyFlags & 0x25L) != 0) {
                if (model != null) {
                    showUser = model.isShowUser();
                }
                if ((dirtyFlags & 0x25L) != 0) {
                    if (showUser) {
                        dirtyFlags |= 0x200L;
                    }
                    else {
                        dirtyFlags |= 0x100L;
                    }
                }
                // With a null model showUser stays false, so the sender block is GONE.
                showUserViewVISIBLEViewGONE = ((showUser) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x29L) != 0) {
                if (model != null) {
                    modelUser = model.getUser();
                }
                // A null model or user leaves nickname and avatar null, and they are applied as
                // null below.
                if (modelUser != null) {
                    modelUserNickname = modelUser.getNickname();
                    modelUserAvatar = modelUser.getAvatar();
                }
            }
            if ((dirtyFlags & 0x31L) != 0) {
                if (model != null) {
                    modelMessage = model.getMessage();
                }
                if (modelMessage != null) {
                    // Precondition: a non-null message must be an AVIMImageMessage, or this cast
                    // throws ClassCastException.
                    castAvimMsgToImageMsg = (AVIMImageMessage) modelMessage;
                }
                if (castAvimMsgToImageMsg != null) {
                    messageFileUrl = castAvimMsgToImageMsg.getFileUrl();
                }
                // Bit 0x80 records that the remote url is missing, so the local path is read only
                // when it is needed.
                messageFileUrlNull = (messageFileUrl == null);
                if ((dirtyFlags & 0x31L) != 0) {
                    if (messageFileUrlNull) {
                        dirtyFlags |= 0x80L;
                    }
                    else {
                        dirtyFlags |= 0x40L;
                    }
                }
            }
        }
        // Example: when getFileUrl() returns null, 0x80 is set, the local path is fetched here and
        // becomes imageUrl; when a url is present, 0x40 is set and this read is skipped.
        if ((dirtyFlags & 0x80L) != 0 && castAvimMsgToImageMsg != null) {
            modelMessageLocalFilePath = castAvimMsgToImageMsg.getLocalFilePath();
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // fall back to the local file while the image has no remote url
            imageUrl = ((messageFileUrlNull) ? (modelMessageLocalFilePath) : (messageFileUrl));
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // The default_avatar drawable is passed along with the avatar url, which may be null.
            CustomBindAdapter.loadImage(this.mAvatarChat, DynamicUtil.getDrawableFromResource(this.mAvatarChat, R.drawable.default_avatar), modelUserAvatar);
            TextViewBindingAdapter.setText(this.mboundView3, modelUserNickname);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Only a full invalidation sets the listener; mCallback never changes, so one
            // assignment is enough.
            this.mImageChat.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // Runs on model, message or full changes; imageUrl is null when both the remote url
            // and the local path are missing.
            CustomBindAdapter.loadImageAspect(this.mImageChat, DynamicUtil.getDrawableFromResource(this.mImageChat, R.drawable.default_image), imageUrl, true);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            this.mboundView1.setVisibility(showUserViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            // The include's model is replaced only on a whole-model change (0x1) or a full
            // invalidation.
            this.mboundView41.setModel(model);
        }
        // Flushes the include on every pass, since its own pending changes are not reflected in
        // this class's bits.
        this.mboundView41.executePendingBindings();
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Reads the current fields at click time; with no presenter the click is ignored, and a
        // null model is passed through as is.
        MessageAdapter.MessageItemPresenter presenter = mPresenter;
        MessageModel model = mModel;
        boolean presenterNotNull = (presenter) != (null);
        if (presenterNotNull) {
            presenter.onMessageImageClick(model, callbackArg_0);
        }
    }

    public static MessageImageBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the layout tag for message_image_0; any other view, or one with no
        // tag, throws RuntimeException before anything is mapped.
        if (!"layout/message_image_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MessageImageBinding(bindingComponent, view);
    }
}
