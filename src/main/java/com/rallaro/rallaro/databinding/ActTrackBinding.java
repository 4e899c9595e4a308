/*
 * Holds the views of act_track as final fields, each read from its mapBindings slot in the
 * constructor. These are the background picture, back button, text view, ListView, recording
 * CheckBox and GO button. The layout has no variables, so the dirty flag is the only state.
 * invalidateAll sets it, and executeBindings, run later through requestRebind, clears it.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.rallaro.rallaro.R;

/**
 * Binding for act_track, the screen before recording: background picture, daily words,
 * privacy list, the recording switch and the GO button; no bound variables.
 */
public class ActTrackBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final Button btnGo;
    public final CheckBox cbRecode;
    public final ImageView ivBack;
    public final ImageView ivBackground;
    public final ListView listview;
    public final TextView tvTracker;
    /**
     * Assigned in the constructor rather than at declaration: first all bits, then narrowed to 1
     * by invalidateAll.
     */
    private long mDirtyFlags;
    private final RelativeLayout mboundView0;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 6, in this order, match the casts in the constructor; slot 0 is the
        // RelativeLayout root.
        sViewsWithIds.put(R.id.iv_background, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.tv_tracker, 3);
        sViewsWithIds.put(R.id.listview, 4);
        sViewsWithIds.put(R.id.cb_recode, 5);
        sViewsWithIds.put(R.id.btn_go, 6);
    }

    public ActTrackBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Seven slots: the root plus six ids. Any id numbered above 6 needs this count raised too.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Removes the layout tag once mapping no longer needs it; setRootTag then stores this
        // binding on the root.
        this.mboundView0.setTag(null);
        this.ivBackground = (ImageView) bindings[1];
        this.ivBack = (ImageView) bindings[2];
        this.tvTracker = (TextView) bindings[3];
        this.listview = (ListView) bindings[4];
        // If the layout had anything but a CheckBox at slot 5, this cast would throw
        // ClassCastException.
        this.cbRecode = (CheckBox) bindings[5];
        this.btnGo = (Button) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock that guards the set in invalidateAll and the clear in
            // executeBindings.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        // No ids are handled, so every variable is rejected.
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    /**
     * Only a root view tagged "layout/act_track_0" is accepted.
     */
    public static ActTrackBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/act_track_0".equals(view.getTag())) {
            return new ActTrackBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
