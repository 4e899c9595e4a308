/*
 * Binds one chat voice-message row: it fills the avatar, nickname and user-row visibility from a
 * MessageModel, passes the model to an included status layout, and sends clicks on the play view
 * to a presenter. setModel and observed model changes set bits in mDirtyFlags and request a
 * rebind, and executeBindings re-reads only the model parts whose bits are set. The presenter is
 * held but not observed; it is read only when a click arrives. Bit 0x1 is the model, 0x2 the
 * presenter, 0x4 showUser, 0x8 the user and 0x10 a full invalidation.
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
import com.rallaro.rallaro.chat.vms.MessageModel;
import com.rallaro.rallaro.chat.widgets.PlayView;

public class MessageVoiceBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            new ViewDataBinding.IncludedLayouts(8);
    /**
     * mTime_chat has no bound expression and is found by id into slot 7; slot 6 is the included
     * status binding.
     */
    private static final SparseIntArray sViewsWithIds;
    private MessageModel mModel;
    private MessageAdapter.MessageItemPresenter mPresenter;
    private long mDirtyFlags = -1;
    public final ImageView mAvatarChat;
    public final TextView mTimeChat;
    private final LinearLayout mboundView0;
    private final LinearLayout mboundView1;
    private final TextView mboundView3;
    private final LinearLayout mboundView4;
    private final IncludeStatusBinding mboundView41;
    public final PlayView playviewOthers;
    /**
     * Built once with source id 1; each click on the play view comes back through
     * _internalCallbackOnClick.
     */
    private final View.OnClickListener mCallback2;
    static {
        sIncludes.setIncludes(4, new String[]{"include_status"},
                new int[]{6},
                new int[]{R.layout.include_status});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mTime_chat, 7);
    }

    public MessageVoiceBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, filled with the model by updateRegistration(0, model).
        super(bindingComponent, root, 1);
        final Object[] bindings =
                mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.mAvatarChat = (ImageView) bindings[2];
        this.mAvatarChat.setTag(null);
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
        this.playviewOthers = (PlayView) bindings[5];
        this.playviewOthers.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 lies in every mask below, including the one that attaches the click listener,
            // so assigning it covers all earlier bits.
            mDirtyFlags = 0x10L;
        }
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
        // Pending work in the included status layout counts as pending for this row.
        if (mboundView41.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Id 11 is the model and 12 the presenter; any other id is refused with false.
            case 11 :
                setModel((MessageModel) variable);
                break;
            case 12 :
                setPresenter((MessageAdapter.MessageItemPresenter) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setModel(MessageModel Model) {
        // Re-points observable slot 0 at the new model; with null, the row shows null nickname and
        // avatar and a GONE user row.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public void setPresenter(MessageAdapter.MessageItemPresenter Presenter) {
        // Not registered for observation, so later changes inside the presenter never mark
        // anything dirty.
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
    private boolean onChangeModel(MessageModel Model, int fieldId) {
        // Id 0 marks the whole model (0x1), 14 showUser (0x4) and 16 the user (0x8). Other ids, 10
        // included, return false because this row binds no message property.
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
        // Snapshot and clear under the lock, so changes during the pass set new bits for the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userNickName = null;
        boolean modelShowUser = false;
        com.rallaro.rallaro.chat.vms.MessageModel model = mModel;
        int modelShowUserViewVISIBLEViewGONE = 0;
        com.rallaro.rallaro.chat.cache.IMUser modelUser = null;
        com.rallaro.rallaro.chat.adapter.MessageAdapter.MessageItemPresenter presenter = mPresenter;
        java.lang.String userAvatar = null;

        // 0x1d is model, showUser, user or full invalidation; the presenter bit 0x2 is missing, so
        // a presenter change alone reads nothing.
        if ((dirtyFlags & 0x1dL) != 0) {


            // 0x15 = model, showUser or invalidation; a null model leaves showUser false, which
            // hides the user row.
            if ((dirtyFlags & 0x15L) != 0) {

                    if (model != null) {
                        // read model.showUser
                        modelShowUser = model.isShowUser();
                    }


                    // The 0x40 and 0x20 branch bits stay on the local copy and are not tested
                    // afterwards.
                    if ((dirtyFlags & 0x15L) != 0) {
                        if(modelShowUser) {
                                dirtyFlags |= 0x40L;
                        }else {
                                dirtyFlags |= 0x20L;
                        }
                    }

                    // read model.showUser ? View.VISIBLE : View.GONE
                    modelShowUserViewVISIBLEViewGONE = ((modelShowUser) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x19 = model, user or invalidation; a null model or user leaves nickname and avatar
            // null.
            if ((dirtyFlags & 0x19L) != 0) {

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
        if ((dirtyFlags & 0x19L) != 0) {

            // Avatar and nickname are written under the same mask they were read under, with
            // default_avatar passed alongside the avatar string.
            CustomBindAdapter.loadImage(this.mAvatarChat, DynamicUtil.getDrawableFromResource(mAvatarChat, R.drawable.default_avatar), userAvatar);
            TextViewBindingAdapter.setText(this.mboundView3, userNickName);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // Example: showUser false gives View.GONE (8), so the whole user row takes no space.
            this.mboundView1.setVisibility(modelShowUserViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            // The status layout gets a new model only on a reference change or a full
            // invalidation.
            this.mboundView41.setModel(model);
        }
        // The listener never changes, so it is attached only under 0x10, which the constructor's
        // invalidateAll sets.
        if ((dirtyFlags & 0x10L) != 0) {

            this.playviewOthers.setOnClickListener(mCallback2);
        }
        // Always runs so the included layout applies its own pending bits in this pass.
        mboundView41.executePendingBindings();
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // presenter
        com.rallaro.rallaro.chat.adapter.MessageAdapter.MessageItemPresenter presenter = mPresenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // model
        com.rallaro.rallaro.chat.vms.MessageModel model = mModel;



        // Presenter and model are read at click time, so the latest ones set are used. Without a
        // presenter the click does nothing; a null model is still passed on.
        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {


            presenter.onMessageVoiceClick(model, callbackArg_0);
        }
    }
    public static MessageVoiceBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged by the message_voice layout is accepted; anything else throws.
        if (!"layout/message_voice_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MessageVoiceBinding(bindingComponent, view);
    }
}
