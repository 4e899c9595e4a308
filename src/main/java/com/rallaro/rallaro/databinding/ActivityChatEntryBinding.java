/*
 * Holds typed references to the views of a chat entry screen: a root FrameLayout with a background
 * image, back button, three icons, an unread-count TextView, a RecyclerView of contacts and a
 * contacts TextView. The id table gives each view a slot from 1 to 8. The constructor fills a
 * 9-slot array from the inflated tree and casts each slot into a field. Because the layout has no
 * variables, invalidateAll, hasPendingBindings and executeBindings only manage one dirty flag and
 * never touch the views.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.rallaro.rallaro.R;

public class ActivityChatEntryBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its array slot. For example, R.id.tv_unread gives slot 6, which becomes
     * tvUnread. The root takes slot 0 without an entry.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_bg, 1);
        sViewsWithIds.put(R.id.btn_back, 2);
        sViewsWithIds.put(R.id.iv_note, 3);
        sViewsWithIds.put(R.id.iv_contacts, 4);
        sViewsWithIds.put(R.id.iv_notice, 5);
        sViewsWithIds.put(R.id.tv_unread, 6);
        sViewsWithIds.put(R.id.list_contacts, 7);
        sViewsWithIds.put(R.id.btn_contacts, 8);
    }

    /**
     * All bits set at start, so the new binding is pending until executeBindings zeroes it;
     * invalidateAll sets it back to 1.
     */
    private long mDirtyFlags = -1L;
    public final android.widget.ImageView btnBack;
    /**
     * Typed as a TextView even though its name suggests a button, because the cast must match the
     * view class in the layout.
     */
    public final android.widget.TextView btnContacts;
    public final android.widget.ImageView ivBg;
    public final android.widget.ImageView ivContacts;
    public final android.widget.ImageView ivNote;
    public final android.widget.ImageView ivNotice;
    public final android.support.v7.widget.RecyclerView listContacts;
    private final android.widget.FrameLayout mboundView0;
    public final android.widget.TextView tvUnread;

    public ActivityChatEntryBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 9 slots: the root plus eight ids. A class mismatch in any cast below throws
        // ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.btnBack = (android.widget.ImageView) bindings[2];
        this.btnContacts = (android.widget.TextView) bindings[8];
        this.ivBg = (android.widget.ImageView) bindings[1];
        this.ivContacts = (android.widget.ImageView) bindings[4];
        this.ivNote = (android.widget.ImageView) bindings[3];
        this.ivNotice = (android.widget.ImageView) bindings[5];
        this.listContacts = (android.support.v7.widget.RecyclerView) bindings[7];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's plain tag, which held the layout name that bind checks.
        this.mboundView0.setTag(null);
        this.tvUnread = (android.widget.TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Guarded so the write can't interleave with executeBindings clearing the flag on
                // another thread.
                mDirtyFlags = 0x1L;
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
        // The layout has no variables, so every id is rejected.
        return false;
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
            // Zeroing under the same lock as invalidateAll means a concurrent invalidate is never
            // lost; nothing else needs binding.
            mDirtyFlags = 0;
        }
    }
    public static ActivityChatEntryBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root's tag must be exactly this layout name string. Any other value, null included,
        // throws a RuntimeException that quotes it.
        if (!"layout/activity_chat_entry_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityChatEntryBinding(bindingComponent, view);
    }
}
