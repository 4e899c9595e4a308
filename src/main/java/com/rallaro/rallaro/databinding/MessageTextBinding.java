/*
 * Binds one chat text-message row: it fills the avatar, nickname, message text and user-row
 * visibility from a MessageModel, and passes the model on to an included status layout. Setting
 * the model, or a change reported by the observed model, sets bits in mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits and re-reads only the parts whose bits
 * are set. Bit 0x1 is the whole model, 0x2 showUser, 0x4 the user, 0x8 the message and 0x10 a full
 * invalidation.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.selsatec.uikit.CustomBindAdapter;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.chat.vms.MessageModel;

public class MessageTextBinding extends ViewDataBinding {
    /**
     * Slot 4, the container layout, holds one include_status layout whose binding object lands in
     * slot 6.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            new ViewDataBinding.IncludedLayouts(8);
    /**
     * mTime_chat has an id but no bound expression, so it is found by id into slot 7.
     */
    private static final SparseIntArray sViewsWithIds;
    private MessageModel mModel;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces the value with
     * 0x10.
     */
    private long mDirtyFlags = -1;
    public final ImageView mAvatarChat;
    public final TextView mTextChat;
    public final TextView mTimeChat;
    private final LinearLayout mboundView0;
    private final LinearLayout mboundView1;
    private final TextView mboundView3;
    private final LinearLayout mboundView4;
    private final IncludeStatusBinding mboundView41;
    static {
        sIncludes.setIncludes(4, new String[]{"include_status"},
                new int[]{6},
                new int[]{R.layout.include_status});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mTime_chat, 7);
    }

    public MessageTextBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observable slot, which setModel fills through updateRegistration(0,
        // model).
        super(bindingComponent, root, 1);
        final Object[] bindings =
                mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.mAvatarChat = (ImageView) bindings[2];
        // Binding tags are cleared once a view is mapped; mTimeChat was found by id rather than by
        // tag, so it is skipped.
        this.mAvatarChat.setTag(null);
        this.mTextChat = (TextView) bindings[5];
        this.mTextChat.setTag(null);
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
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x10 falls inside every mask tested in executeBindings, so
            // any bits pending before this are still covered.
            mDirtyFlags = 0x10L;
        }
        // The included status binding keeps its own flags and has to be invalidated separately.
        mboundView41.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Variable id 11 is the model; any other id returns false, so the caller knows this
            // layout does not take that variable.
            case 11 :
                setModel((MessageModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setModel(MessageModel Model) {
        // Moves observable slot 0 to the new model so its property changes reach onFieldChange;
        // with a null model, executeBindings falls back to null text and a GONE user row.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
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
    private boolean onChangeModel(MessageModel Model, int fieldId) {
        // Id 0 means every property changed and is treated like a new model. Ids 10, 14 and 16 set
        // only the message, showUser and user bits. Any other id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are taken and cleared under the lock, so a change that arrives during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userNickName = null;
        boolean modelShowUser = false;
        com.rallaro.rallaro.chat.cache.IMUser modelUser = null;
        com.avos.avoscloud.im.v2.messages.AVIMTextMessage modelMessageCastAvosCloudImV2MessagesAVIMTextMessage = null;
        int modelShowUserViewVISIBLEViewGONE = 0;
        java.lang.String modelMessageText = null;
        java.lang.String userAvatar = null;
        com.rallaro.rallaro.chat.vms.MessageModel model = mModel;
        com.avos.avoscloud.im.v2.AVIMMessage modelMessage = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x13 is model, showUser or full invalidation; a null model leaves modelShowUser
            // false.
            if ((dirtyFlags & 0x13L) != 0) {

                    if (model != null) {
                        // read model.showUser
                        modelShowUser = model.isShowUser();
                    }


                    // Bits 0x40 and 0x20 record the branch on the local copy only; no mask below
                    // tests them.
                    if ((dirtyFlags & 0x13L) != 0) {
                        if(modelShowUser) {
                                dirtyFlags |= 0x40L;
                        }else {
                                dirtyFlags |= 0x20L;
                        }
                    }

                    // read model.showUser ? View.VISIBLE : View.GONE
                    modelShowUserViewVISIBLEViewGONE = ((modelShowUser) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x19 is model, message or full invalidation; a null model or message leaves the text
            // null.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (model != null) {
                        // read model.message
                        modelMessage = model.getMessage();
                    }


                    // A non-null message has to be an AVIMTextMessage, or this cast throws
                    // ClassCastException.
                    if (modelMessage != null) {
                        // read (AVIMTextMessage) model.message
                        modelMessageCastAvosCloudImV2MessagesAVIMTextMessage = (AVIMTextMessage) modelMessage;
                    }

                    if (modelMessageCastAvosCloudImV2MessagesAVIMTextMessage != null) {
                        // read ((AVIMTextMessage) model.message).getText()
                        modelMessageText = modelMessageCastAvosCloudImV2MessagesAVIMTextMessage.getText();
                    }
            }
            // 0x15 is model, user or full invalidation; a null model or user leaves both nickname
            // and avatar null.
            if ((dirtyFlags & 0x15L) != 0) {
                    if (model != null) {
                        // read model.user
                        modelUser = model.getUser();
                    }


                    if (modelUser != null) {
                        // read model.user.nickname
                        userNickName = modelUser.getNickname();
                        // read model.user.avatar
                        userAvatar = modelUser.getAvatar();
                    }
            }
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // Views are written under the same mask their values were read under; the
            // default_avatar drawable goes in alongside the avatar string.
            CustomBindAdapter.loadImage(this.mAvatarChat, DynamicUtil.getDrawableFromResource(mAvatarChat, R.drawable.default_avatar), userAvatar);
            TextViewBindingAdapter.setText(this.mboundView3, userNickName);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            TextViewBindingAdapter.setText(this.mTextChat, modelMessageText);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            // Example: showUser true gives View.VISIBLE (0) and false gives View.GONE (8) for the
            // whole user row.
            this.mboundView1.setVisibility(modelShowUserViewVISIBLEViewGONE);
        }
        // 0x11: the status layout gets the model only when the reference changes or on full
        // invalidation, not on single-property changes.
        if ((dirtyFlags & 0x11L) != 0) {

            this.mboundView41.setModel(model);
        }
        // Runs every pass, so the included layout applies its own pending bits in the same frame.
        mboundView41.executePendingBindings();
    }
    public static MessageTextBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged by the message_text layout is accepted; any other view throws before
        // its children are cast.
        if (!"layout/message_text_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MessageTextBinding(bindingComponent, view);
    }
}
