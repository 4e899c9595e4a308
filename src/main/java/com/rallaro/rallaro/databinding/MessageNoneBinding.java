/*
 * Wraps an inflated message_none row so a chat adapter can treat it like any other message row:
 * setVariable accepts the model and stores it, and getModel hands it back. The constructor maps
 * the root and the one text view, and invalidateAll then marks the binding dirty and requests a
 * rebind. executeBindings only clears the flags, so the model never changes what the row shows.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.chat.vms.MessageModel;

/**
 * Binds the message_none layout, the row of a message type the chat can't show. It takes the model
 * (variable 11) like the other message rows, but shows only a fixed text.
 */
public class MessageNoneBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // tv_unsupported takes slot 1 of the mapped array; slot 0 is the root LinearLayout.
        sViewsWithIds.put(R.id.tv_unsupported, 1);
    }

    // variables
    private MessageModel mModel;

    // dirty flag
    private long mDirtyFlags = -1L;

    // views
    public final TextView tvUnsupported;
    private final LinearLayout mboundView0;

    public MessageNoneBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots are needed: the root and tv_unsupported.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.tvUnsupported = (TextView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This binding uses bit 0x2, where the view-only bindings use 0x1. Any nonzero
                // value keeps hasPendingBindings true until executeBindings runs.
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
    public boolean setVariable(int variableId, Object variable)  {
        switch(variableId) {
            // Any other id falls through to false, which tells the caller the variable is not part
            // of this layout. A value that is not a MessageModel fails the cast with a
            // ClassCastException.
            case 11 :
                setModel((MessageModel) variable);
                return true;
        }
        return false;
    }

    public void setModel(MessageModel Model) {
        // Only stores the reference; it sets no dirty bit and requests no rebind.
        this.mModel = Model;
    }

    public MessageModel getModel() {
        return mModel;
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
    }

    public static MessageNoneBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any root whose tag is not this layout's, including untagged views, with a
        // RuntimeException that names the tag it found.
        if (!"layout/message_none_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MessageNoneBinding(bindingComponent, view);
    }
}
