/*
 * Holds typed references to the views of the personal center layout, so callers reach each view by
 * field instead of by id lookup. The static block maps each view id to a slot number, and the
 * constructor has mapBindings walk the view tree once into an array of 21 slots, then casts each
 * slot into its field. bind is the checked entry point and builds the object only when the root
 * carries this layout's tag. The dirty-flag methods share mDirtyFlags under a lock on this, but no
 * view values are written, so a rebind only clears the flag.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallaro.rallaro.R;

public class ActivityPersonalCenterBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView bgAvatar;
    public final Button btnAdd;
    public final Button btnChat;
    public final ImageView btnClose;
    public final ImageView btnMore;
    public final ImageView btnWatch;
    public final FrameLayout flAvatar;
    public final ImageView ivAvatar;
    public final TextView joinTime;
    public final View lineFan;
    public final View lineLines;
    public final View lineMes;
    private final FrameLayout mboundView0;
    /**
     * Starts as -1, with all bits set, so the object counts as having pending bindings from the
     * moment it exists.
     */
    private long mDirtyFlags = -1;
    public final View tabBottom;
    public final TextView tabFan;
    public final TextView tabLine;
    public final TextView tabMes;
    public final TextView tvDescription;
    public final TextView tvLevel;
    public final TextView tvName;
    public final ViewPager vpProfile;

    public ActivityPersonalCenterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The 21 must exceed the largest slot in sViewsWithIds, which is 20 for btn_more; a lower
        // count would leave that slot outside the array.
        Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.bgAvatar = (ImageView) bindings[2];
        this.btnAdd = (Button) bindings[8];
        this.btnChat = (Button) bindings[9];
        this.btnClose = (ImageView) bindings[18];
        this.btnMore = (ImageView) bindings[20];
        this.btnWatch = (ImageView) bindings[19];
        this.flAvatar = (FrameLayout) bindings[1];
        this.ivAvatar = (ImageView) bindings[3];
        this.joinTime = (TextView) bindings[4];
        this.lineFan = (View) bindings[16];
        this.lineLines = (View) bindings[15];
        this.lineMes = (View) bindings[14];
        // Slot 0 holds the root view itself; its tag is cleared here after mapping.
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tabBottom = (View) bindings[13];
        this.tabFan = (TextView) bindings[12];
        this.tabLine = (TextView) bindings[11];
        this.tabMes = (TextView) bindings[10];
        this.tvDescription = (TextView) bindings[7];
        this.tvLevel = (TextView) bindings[6];
        this.tvName = (TextView) bindings[5];
        this.vpProfile = (ViewPager) bindings[17];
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
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Reading and zeroing the flag under the same lock that hasPendingBindings uses means a check
     * after this returns false; no view is changed here.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static ActivityPersonalCenterBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag or any other tag fails this equals check, so a view not inflated from this
        // layout throws, with the bad tag in the message, instead of being cast into the wrong
        // fields.
        if ("layout/activity_personal_center_0".equals(view.getTag())) {
            return new ActivityPersonalCenterBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here must match the indexes read in the constructor; for example, iv_avatar
        // goes to slot 3, which the constructor casts to ImageView, so changing only one side
        // gives a ClassCastException or a wrong view.
        sViewsWithIds.put(R.id.fl_avatar, 1);
        sViewsWithIds.put(R.id.bg_avatar, 2);
        sViewsWithIds.put(R.id.iv_avatar, 3);
        sViewsWithIds.put(R.id.join_time, 4);
        sViewsWithIds.put(R.id.tv_name, 5);
        sViewsWithIds.put(R.id.tv_level, 6);
        sViewsWithIds.put(R.id.tv_description, 7);
        sViewsWithIds.put(R.id.btn_add, 8);
        sViewsWithIds.put(R.id.btn_chat, 9);
        sViewsWithIds.put(R.id.tab_mes, 10);
        sViewsWithIds.put(R.id.tab_line, 11);
        sViewsWithIds.put(R.id.tab_fan, 12);
        sViewsWithIds.put(R.id.tab_bottom, 13);
        sViewsWithIds.put(R.id.line_mes, 14);
        sViewsWithIds.put(R.id.line_lines, 15);
        sViewsWithIds.put(R.id.line_fan, 16);
        sViewsWithIds.put(R.id.vp_profile, 17);
        sViewsWithIds.put(R.id.btn_close, 18);
        sViewsWithIds.put(R.id.btn_watch, 19);
        sViewsWithIds.put(R.id.btn_more, 20);
    }
}
