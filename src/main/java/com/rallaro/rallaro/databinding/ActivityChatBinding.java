/*
 * Holds typed references to the views of a chat screen: a root ResizeLayout, a back button and
 * title, a SwipeRefreshLayout around a RecyclerView of messages, a text field with send, camera,
 * location and voice image buttons, and a FrameLayout container. The static id table assigns slots
 * 1 to 12. The constructor fills a 13-slot array from the inflated tree and casts each slot into a
 * public field, including the root, which is exposed here as layoutResize. The layout has no
 * variables, so the dirty-flag cycle only sets and clears a flag and binds nothing.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.rallaro.rallaro.R;

public class ActivityChatBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its array slot. For example, R.id.et_chat gives slot 7, which the
     * constructor casts into etChat as an EditText. The root uses slot 0 and has no entry.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.btn_back, 1);
        sViewsWithIds.put(R.id.tv_chat_name, 2);
        sViewsWithIds.put(R.id.chat_member, 3);
        sViewsWithIds.put(R.id.sp_layout, 4);
        sViewsWithIds.put(R.id.list_messages, 5);
        sViewsWithIds.put(R.id.avatar_user, 6);
        sViewsWithIds.put(R.id.et_chat, 7);
        sViewsWithIds.put(R.id.btn_send_text, 8);
        sViewsWithIds.put(R.id.btn_camera, 9);
        sViewsWithIds.put(R.id.btn_location, 10);
        sViewsWithIds.put(R.id.btn_voice, 11);
        sViewsWithIds.put(R.id.container, 12);
    }

    /**
     * Starts with every bit set, so the binding reports pending work until the first
     * executeBindings; invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;
    public final android.widget.ImageView avatarUser;
    public final android.widget.ImageView btnBack;
    public final android.widget.ImageView btnCamera;
    public final android.widget.ImageView btnLocation;
    public final android.widget.ImageView btnSendText;
    public final android.widget.ImageView btnVoice;
    public final android.widget.ImageView chatMember;
    public final android.widget.FrameLayout container;
    public final android.widget.EditText etChat;
    /**
     * Unlike the other fields, this one is the root view from slot 0, not an entry of the id
     * table.
     */
    public final com.selsatec.uikit.ResizeLayout layoutResize;
    public final android.support.v7.widget.RecyclerView listMessages;
    public final android.support.v4.widget.SwipeRefreshLayout spLayout;
    public final android.widget.TextView tvChatName;

    public ActivityChatBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 13 slots: the root plus twelve ids. A view whose class doesn't match its cast below
        // throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.avatarUser = (android.widget.ImageView) bindings[6];
        this.btnBack = (android.widget.ImageView) bindings[1];
        this.btnCamera = (android.widget.ImageView) bindings[9];
        this.btnLocation = (android.widget.ImageView) bindings[10];
        this.btnSendText = (android.widget.ImageView) bindings[8];
        this.btnVoice = (android.widget.ImageView) bindings[11];
        this.chatMember = (android.widget.ImageView) bindings[3];
        this.container = (android.widget.FrameLayout) bindings[12];
        this.etChat = (android.widget.EditText) bindings[7];
        this.layoutResize = (com.selsatec.uikit.ResizeLayout) bindings[0];
        // Clears the root's plain tag, which held the layout name that bind checks; the view
        // itself stays reachable through layoutResize.
        this.layoutResize.setTag(null);
        this.listMessages = (android.support.v7.widget.RecyclerView) bindings[5];
        this.spLayout = (android.support.v4.widget.SwipeRefreshLayout) bindings[4];
        this.tvChatName = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write from interleaving with executeBindings clearing the flag on
        // another thread.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Asks the library to schedule executeBindings; with no expressions, that pass only clears
        // the flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Nonzero from construction or invalidateAll until executeBindings runs.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist in this layout, so every id is rejected and the caller learns that
        // nothing was set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and zeroes the flags in one locked step, so an invalidateAll that lands
            // afterwards still leaves a pending flag.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * The root's tag must equal this layout name string. Any other value, null included, throws a
     * RuntimeException that quotes the tag.
     */
    public static ActivityChatBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/activity_chat_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityChatBinding(bindingComponent, view);
    }
}
