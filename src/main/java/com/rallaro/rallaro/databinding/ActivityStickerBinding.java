/*
 * Holds the views of activity_sticker, mapped once in the constructor: the cancel and send
 * buttons, the StickerView canvas, the background picture and the sticker RecyclerView. No
 * variables are declared, so nothing is bound. The dirty flag is set by invalidateAll and cleared
 * in the executeBindings that requestRebind schedules.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.rallaro.rallaro.R;

/**
 * Holds the views of the activity_sticker layout: the photo under the sticker canvas and the
 * sticker strip. It has no variables to bind.
 */
public class ActivityStickerBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn_cancel, 1);
        sViewsWithIds.put(R.id.btn_send, 2);
        // sticker_view takes slot 3 and iv_bg takes slot 4; the constructor reads stickerView and
        // ivBg from those same slots.
        sViewsWithIds.put(R.id.sticker_view, 3);
        sViewsWithIds.put(R.id.iv_bg, 4);
        sViewsWithIds.put(R.id.list_sticker, 5);
    }

    /**
     * All bits at construction, narrowed to 1 by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    // views
    public final android.widget.TextView btnCancel;
    public final android.widget.TextView btnSend;
    public final android.widget.ImageView ivBg;
    public final android.support.v7.widget.RecyclerView listSticker;
    public final com.xiaopo.flying.sticker.StickerView stickerView;
    private final android.widget.LinearLayout mboundView0;

    public ActivityStickerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root at 0 and ids 1 to 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnCancel = (android.widget.TextView) bindings[1];
        this.btnSend = (android.widget.TextView) bindings[2];
        this.ivBg = (android.widget.ImageView) bindings[4];
        this.listSticker = (android.support.v7.widget.RecyclerView) bindings[5];
        // If the view at sticker_view is not a StickerView, this cast throws ClassCastException.
        this.stickerView = (com.xiaopo.flying.sticker.StickerView) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag after mapping; setRootTag then stores this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings clears the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        // The switch is empty, so every id falls through to false.
        switch(variableId) {
        }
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
            mDirtyFlags = 0;
        }
    }

    public static ActivityStickerBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Thrown before construction, so mapBindings never runs on a root from another layout.
        if (!"layout/activity_sticker_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityStickerBinding(bindingComponent, view);
    }
}
