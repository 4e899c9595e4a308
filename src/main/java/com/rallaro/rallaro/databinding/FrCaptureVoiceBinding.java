/*
 * Binds the ten named views of the fr_capture_voice layout, including a RecordButton and a
 * WaveformView from the app's chat package, to typed fields on a RelativeLayout root. Construction
 * runs mapBindings over the static ID table and casts each slot. It then clears the root's layout
 * tag, attaches the binding to the root and calls invalidateAll. The binding carries no variables,
 * so its other methods only track and reset the dirty flag.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.rallaro.rallaro.R;

public class FrCaptureVoiceBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view ID to a slot; the table uses indices 1 to 10, and index 0 is left for the
     * root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_record_hint, 1);
        sViewsWithIds.put(R.id.tv_start_record, 2);
        sViewsWithIds.put(R.id.tv_recording, 3);
        sViewsWithIds.put(R.id.layout_play, 4);
        sViewsWithIds.put(R.id.btn_play, 5);
        sViewsWithIds.put(R.id.tv_play_time, 6);
        sViewsWithIds.put(R.id.playwave, 7);
        sViewsWithIds.put(R.id.btn_reset, 8);
        sViewsWithIds.put(R.id.btn_record, 9);
        sViewsWithIds.put(R.id.btn_close, 10);
    }

    /**
     * A nonzero value means a rebind is pending; -1L marks everything dirty at creation.
     */
    private long mDirtyFlags = -1L;
    
    // views
    public final android.widget.ImageView btnClose;
    public final android.widget.ImageView btnPlay;
    public final com.rallaro.rallaro.chat.widgets.RecordButton btnRecord;
    public final android.widget.ImageView btnReset;
    public final android.widget.LinearLayout layoutPlay;
    public final android.widget.FrameLayout layoutRecordHint;
    public final com.rallaro.rallaro.chat.visualizers.WaveformView playwave;
    public final android.widget.TextView tvPlayTime;
    public final android.widget.TextView tvRecording;
    public final android.widget.TextView tvStartRecord;
    private final android.widget.RelativeLayout mboundView0;

    public FrCaptureVoiceBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eleven slots: ten mapped views plus the root. The casts to RecordButton and WaveformView
        // throw if the layout places other classes at those IDs.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.btnClose = (android.widget.ImageView) bindings[10];
        this.btnPlay = (android.widget.ImageView) bindings[5];
        this.btnRecord = (com.rallaro.rallaro.chat.widgets.RecordButton) bindings[9];
        this.btnReset = (android.widget.ImageView) bindings[8];
        this.layoutPlay = (android.widget.LinearLayout) bindings[4];
        this.layoutRecordHint = (android.widget.FrameLayout) bindings[1];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The layout tag is cleared after mapping, so this root can pass bind only once.
        this.mboundView0.setTag(null);
        this.playwave = (com.rallaro.rallaro.chat.visualizers.WaveformView) bindings[7];
        this.tvPlayTime = (android.widget.TextView) bindings[6];
        this.tvRecording = (android.widget.TextView) bindings[3];
        this.tvStartRecord = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Writing under the binding's lock pairs with the read in executeBindings;
                // requestRebind then runs outside it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        // No case exists, so every variable ID is refused.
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
            // Reset before any view work, so an invalidation that arrives later sets a fresh flag.
            mDirtyFlags = 0;
        }
    }
    public static FrCaptureVoiceBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fr_capture_voice_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FrCaptureVoiceBinding(bindingComponent, view);
    }
}
