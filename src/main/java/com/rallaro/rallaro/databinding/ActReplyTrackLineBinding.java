/*
 * Binds the layout tagged "layout/act_reply_track_line_0": a pull-to-refresh container with its
 * list, an avatar area, a reply text field with a submit image, and a nested title bar layout with
 * its own binding. The constructor fills a 9-slot array and casts each slot to its field.
 * Dirtying, pending checks and rebinding all act on this binding's own flag first and then on the
 * nested title bar binding. No variables are bound, so a rebind does nothing beyond clearing flags
 * and rebinding the title bar.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.wight.refresh.PullListView;
import com.rallaro.rallaro.wight.refresh.PullToRefreshLayout;

/**
 * All view fields are final and set only in the constructor, from fixed slots.
 */
public class ActReplyTrackLineBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final EditText etReply;
    public final ImageView ivAvatar;
    public final ImageView ivAvbg;
    public final ImageView ivSubmit;
    public final PullListView listview;
    public final PullToRefreshLayout llPull;
    private long mDirtyFlags;
    private final NewIncludeTitlebarBinding mboundView0;
    private final LinearLayout mboundView01;
    public final RelativeLayout rlAvatar;

    static {
        // Nine slots: root at 0, title bar include at 1 and the seven id-mapped views at 2 through
        // 8.
        sIncludes = new IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[]{"new_include_titlebar"}, new int[]{1}, new int[]{R.layout.new_include_titlebar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_pull, 2);
        sViewsWithIds.put(R.id.listview, 3);
        // The avatar container and its two images sit in consecutive slots 4 to 6, and the reply
        // field and submit image in slots 7 and 8.
        sViewsWithIds.put(R.id.rl_avatar, 4);
        sViewsWithIds.put(R.id.iv_avbg, 5);
        sViewsWithIds.put(R.id.iv_avatar, 6);
        sViewsWithIds.put(R.id.et_reply, 7);
        sViewsWithIds.put(R.id.iv_submit, 8);
    }

    public ActReplyTrackLineBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // The size 9 must stay one above the highest slot in the two tables, or mapBindings has no
        // room for slot 8.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.etReply = (EditText) bindings[7];
        this.ivAvatar = (ImageView) bindings[6];
        this.ivAvbg = (ImageView) bindings[5];
        this.ivSubmit = (ImageView) bindings[8];
        this.listview = (PullListView) bindings[3];
        this.llPull = (PullToRefreshLayout) bindings[2];
        // Slot 1 holds the binding object for the included title bar, not a plain view.
        this.mboundView0 = (NewIncludeTitlebarBinding) bindings[1];
        this.mboundView01 = (LinearLayout) bindings[0];
        // Clears the root's plain tag once the root has been matched and placed in slot 0.
        this.mboundView01.setTag(null);
        this.rlAvatar = (RelativeLayout) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Cascades the dirty mark to the nested binding before scheduling the rebind.
        this.mboundView0.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        boolean z = false;
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked only when this binding's own flag is zero; for example, flag 0 and a dirty title
        // bar still return true.
        if (this.mboundView0.hasPendingBindings()) {
            z = true;
        }
        return z;
    }

    public boolean setVariable(int variableId, Object variable) {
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
        // Refreshes the nested title bar after this binding's flag has been reset.
        this.mboundView0.executePendingBindings();
    }

    public static ActReplyTrackLineBinding bind(View view, DataBindingComponent bindingComponent) {
        // The view must carry this exact layout tag, or a RuntimeException showing the actual tag
        // is thrown.
        if ("layout/act_reply_track_line_0".equals(view.getTag())) {
            return new ActReplyTrackLineBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
