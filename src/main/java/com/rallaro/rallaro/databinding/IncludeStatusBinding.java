/*
 * Shows a chat message's send state: a progress bar while the MessageModel reports sending and a
 * resend icon once it reports failure, each GONE otherwise. setModel registers the model as
 * observed slot 0, so later property changes arrive through onFieldChange and onChangeModel as
 * dirty bits. executeBindings turns those bits into visibility updates. The bits are 0x1 for a new
 * model, 0x2 for its sending state, 0x4 for its failed state and 0x8 for a full invalidate.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.rallaro.rallaro.chat.vms.MessageModel;

public class IncludeStatusBinding extends ViewDataBinding {
    public final ProgressBar pbMChat;
    private MessageModel mModel;
    public final ImageView resendMChat;
    public final FrameLayout statusView;
    /**
     * All bits set at start so the first executeBindings updates both views.
     */
    private long mDirtyFlags = -1L;

    public IncludeStatusBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observable slot, which the model uses as local field id 0.
        super(bindingComponent, root, 1);
        // With no id table, the three slots are filled from the root FrameLayout (0), the progress
        // bar (1) and the resend icon (2); each tag is cleared after its cast.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, IncludeStatusBinding.sIncludes, IncludeStatusBinding.sViewsWithIds);
        this.pbMChat = (ProgressBar) bindings[1];
        this.pbMChat.setTag(null);
        this.resendMChat = (ImageView) bindings[2];
        this.resendMChat.setTag(null);
        (this.statusView = (FrameLayout) bindings[0]).setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Returning true makes the framework schedule a rebind; unknown field ids return false and are
     * ignored. E.g. a failed-state change sets 0x4, which later matches mask 0xd and updates only
     * the resend icon.
     */
    private boolean onChangeModel(MessageModel Model, int fieldId) {
        // field ids: 0 = whole model, 4 = failed state, 13 = sending state
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            case 4:
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            case 13:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; 0x8 lies in both masks 0xb and 0xd, so both views refresh.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // The same id setModel announces through notifyPropertyChanged.
            case 11:
                setModel((MessageModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setModel(MessageModel Model) {
        // Registering under local id 0 routes the model's change events into onFieldChange with
        // localFieldId 0.
        updateRegistration(0, Model);
        mModel = Model;
        synchronized (this) {
            // Bit 0x1 lies in both masks, so a new model refreshes both views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is observed; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((MessageModel) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MessageModel model = mModel;
        boolean modelIsFailed = false;
        boolean modelIsSending = false;
        int modelIsFailedVISIBLEVisibilityGone = 0;
        int modelIsSendingVISIBLEVisibilityGone = 0;

        // 0xf covers all four input bits; with none set, nothing is read from the model.
        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd is model, failed state or full invalidate; a sending-only change (0x2) skips
            // this block.
            if ((dirtyFlags & 0xdL) != 0) {

                // A null model leaves modelIsFailed false, so the resend icon becomes GONE.
                if (model != null) {
                    // read model.isFailed
                    modelIsFailed = model.isFailed();
                }
                if ((dirtyFlags & 0xdL) != 0) {
                    if (modelIsFailed) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }

                // read model.isFailed ? View.VISIBLE : View.GONE
                modelIsFailedVISIBLEVisibilityGone = modelIsFailed ? View.VISIBLE : View.GONE;
            }
            // 0xb is model, sending state or full invalidate; a null model leaves the progress bar
            // GONE.
            if ((dirtyFlags & 0xbL) != 0) {

                // read model.isSending
                if (model != null) {
                    modelIsSending = model.isSending();
                }
                if ((dirtyFlags & 0xbL) != 0) {
                    if (modelIsSending) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }

                // read model.isSending ? View.VISIBLE : View.GONE
                modelIsSendingVISIBLEVisibilityGone = modelIsSending ? View.VISIBLE : View.GONE;
            }
        }

        // Views are touched only when their inputs changed: dirty bits 0x2 update the progress bar
        // and leave the resend icon as it is.
        if ((dirtyFlags & 0xbL) != 0) {

            this.pbMChat.setVisibility(modelIsSendingVISIBLEVisibilityGone);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.resendMChat.setVisibility(modelIsFailedVISIBLEVisibilityGone);
        }
    }
    /**
     * Throws unless the view carries this layout's tag; a null tag also fails.
     */
    public static IncludeStatusBinding bind(View view, DataBindingComponent bindingComponent) {
        Object tag = view.getTag();
        if (!"layout/include_status_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new IncludeStatusBinding(bindingComponent, view);
    }
}
