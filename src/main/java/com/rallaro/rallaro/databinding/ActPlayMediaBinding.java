/*
 * Resolves the VideoView and its skip text view in act_play_media and holds them as final fields.
 * Nothing is bound, so the flag cycle only tracks whether a rebind is pending.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;
import com.rallaro.rallaro.R;

/**
 * Binding for layout act_play_media: the splash video and its skip button.
 */
public class ActPlayMediaBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView tvJump;
    public final VideoView video;
    private final RelativeLayout mboundView0;
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 1 before any rebind
     * can run.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.video, 1);
        // The slot numbers must match the constructor. If tvJump read bindings[1], it would get
        // the VideoView, and the cast to TextView would throw ClassCastException.
        sViewsWithIds.put(R.id.tv_jump, 2);
    }

    public ActPlayMediaBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0, video at 1 and tv_jump at 2.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.tvJump = (TextView) bindings[2];
        this.video = (VideoView) bindings[1];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the scheduled executeBindings clears the flag.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    public static ActPlayMediaBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or different tag skips this branch and reaches the throw below.
        if ("layout/act_play_media_0".equals(view.getTag())) {
            return new ActPlayMediaBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
