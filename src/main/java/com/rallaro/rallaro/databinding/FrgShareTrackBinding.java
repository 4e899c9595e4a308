/*
 * Exposes the twelve identified views of the frg_share_track layout, including four image views
 * and five text views, as public final fields. mapBindings resolves them in one pass over the
 * inflated tree, guided by the id-to-slot table, and the constructor casts each slot to its widget
 * type. A dirty flag tracks whether a rebind is pending; with nothing bound, executeBindings only
 * resets it. Instances come from bind(), which requires the root's layout tag.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;

public class FrgShareTrackBinding extends ViewDataBinding {
    public final ImageView bgIcon;
    public final ImageView ivAvatar;
    public final ImageView ivBg;
    public final ImageView ivCode;
    public final ImageView ivPic;
    public final LinearLayout llMain;
    private final LinearLayout mboundView0;
    public final RelativeLayout rlAvatar;
    public final TextView tvDate;
    public final TextView tvLocation;
    public final TextView tvMain;
    public final TextView tvName;
    public final TextView uname;
    private static final IncludedLayouts sIncludes = null;
    /**
     * For example, R.id.bg_icon maps to slot 12 and lands in bgIcon, and R.id.uname maps to slot 7
     * and lands in uname. Slot 0 is left for the tagged root.
     */
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_main, 1);
        sViewsWithIds.put(R.id.iv_pic, 2);
        sViewsWithIds.put(R.id.tv_location, 3);
        sViewsWithIds.put(R.id.rl_avatar, 4);
        sViewsWithIds.put(R.id.iv_bg, 5);
        sViewsWithIds.put(R.id.iv_avatar, 6);
        sViewsWithIds.put(R.id.uname, 7);
        sViewsWithIds.put(R.id.tv_main, 8);
        sViewsWithIds.put(R.id.tv_date, 9);
        sViewsWithIds.put(R.id.tv_name, 10);
        sViewsWithIds.put(R.id.iv_code, 11);
        sViewsWithIds.put(R.id.bg_icon, 12);
    }

    public FrgShareTrackBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Thirteen slots: the root in slot 0 and the listed views in slots 1 to 12.
        Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.bgIcon = (ImageView) bindings[12];
        this.ivAvatar = (ImageView) bindings[6];
        this.ivBg = (ImageView) bindings[5];
        this.ivCode = (ImageView) bindings[11];
        this.ivPic = (ImageView) bindings[2];
        this.llMain = (LinearLayout) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The layout tag is removed once the root has been mapped, so passing this view to bind()
        // again throws.
        this.mboundView0.setTag(null);
        this.rlAvatar = (RelativeLayout) bindings[4];
        this.tvDate = (TextView) bindings[9];
        this.tvLocation = (TextView) bindings[3];
        this.tvMain = (TextView) bindings[8];
        this.tvName = (TextView) bindings[10];
        this.uname = (TextView) bindings[7];
        setRootTag(root);
        // Starts the binding with a rebind pending, so hasPendingBindings returns true until
        // executeBindings runs.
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
            // Any nonzero flag, including the initial -1, counts as pending.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable fields are registered.
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    protected void executeBindings() {
        // Only resets the flag, because no bound expressions exist to recompute.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    public static FrgShareTrackBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or different tag fails the check, and the RuntimeException reports the tag it
        // found.
        if ("layout/frg_share_track_0".equals(view.getTag())) {
            return new FrgShareTrackBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
