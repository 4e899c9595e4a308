/*
 * Holds typed references to every view with an id on the footprint map screen, looked up once from
 * the inflated root. The static table maps each view id to a slot index. The constructor has the
 * base class walk the root and fill a slot array, then casts each slot into its field. No
 * expressions are bound, so the dirty flag only records whether a rebind is pending, and
 * executeBindings just clears it. bind is the entry point and checks the root's layout tag before
 * building anything.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.wight.MyControlMapView;

public class ActMyFootprintMapallBinding extends ViewDataBinding {
    /**
     * Null because this layout pulls in no nested binding layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * View id to slot index; slot 0 is the root, so numbering starts at 1.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView btnBack;
    public final ImageView btnShare;
    public final ImageView btnToMax;
    public final ImageView btnToMin;
    public final ImageView ivAdd;
    public final ImageView ivAlbum;
    public final ImageView ivAlbumShow;
    public final ImageView ivBack;
    public final ImageView ivLarge;
    public final ImageView ivNext;
    public final ImageView ivPre;
    public final ImageView ivShowMarker;
    public final ImageView ivToShare;
    public final ImageView ivUp;
    public final ListView listview;
    public final LinearLayout llBottom;
    public final LinearLayout llTitlebar;
    public final LinearLayout llTouch;
    public final MyControlMapView mapview;
    /**
     * The root LinearLayout in slot 0, found through its binding tag rather than through
     * sViewsWithIds.
     */
    private final LinearLayout mboundView0;
    public final View pushUp;
    public final RelativeLayout rlBack;
    public final RelativeLayout rlClick;
    public final TextView tvArea;
    public final TextView tvDate;
    public final TextView tvLocation;
    public final TextView tvMain;
    public final TextView tvTitle;
    public final TextView tvTrackTwo;
    /**
     * Any nonzero value means a rebind is pending; it starts at -1 and the constructor's
     * invalidateAll call sets it to 2.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.mapview, 1);
        sViewsWithIds.put(R.id.ll_titlebar, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.iv_back, 4);
        sViewsWithIds.put(R.id.iv_to_share, 5);
        sViewsWithIds.put(R.id.iv_pre, 6);
        sViewsWithIds.put(R.id.tv_area, 7);
        sViewsWithIds.put(R.id.iv_next, 8);
        sViewsWithIds.put(R.id.rl_back, 9);
        sViewsWithIds.put(R.id.btn_back, 10);
        sViewsWithIds.put(R.id.btn_share, 11);
        sViewsWithIds.put(R.id.iv_large, 12);
        sViewsWithIds.put(R.id.iv_album_show, 13);
        sViewsWithIds.put(R.id.iv_show_marker, 14);
        sViewsWithIds.put(R.id.iv_album, 15);
        sViewsWithIds.put(R.id.iv_add, 16);
        sViewsWithIds.put(R.id.btn_to_max, 17);
        sViewsWithIds.put(R.id.btn_to_min, 18);
        sViewsWithIds.put(R.id.ll_bottom, 19);
        sViewsWithIds.put(R.id.iv_up, 20);
        sViewsWithIds.put(R.id.ll_touch, 21);
        sViewsWithIds.put(R.id.tv_location, 22);
        sViewsWithIds.put(R.id.tv_date, 23);
        sViewsWithIds.put(R.id.tv_main, 24);
        sViewsWithIds.put(R.id.listview, 25);
        sViewsWithIds.put(R.id.rl_click, 26);
        sViewsWithIds.put(R.id.tv_track_two, 27);
        sViewsWithIds.put(R.id.push_up, 28);
    }

    public ActMyFootprintMapallBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The slot count must be one past the highest index in sViewsWithIds: push_up has 28, so
        // 29 slots.
        Object[] bindings = mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds);
        // Each cast must match the view type in the layout, otherwise a ClassCastException is
        // thrown here.
        this.btnBack = (ImageView) bindings[10];
        this.btnShare = (ImageView) bindings[11];
        this.btnToMax = (ImageView) bindings[17];
        this.btnToMin = (ImageView) bindings[18];
        this.ivAdd = (ImageView) bindings[16];
        this.ivAlbum = (ImageView) bindings[15];
        this.ivAlbumShow = (ImageView) bindings[13];
        this.ivBack = (ImageView) bindings[4];
        this.ivLarge = (ImageView) bindings[12];
        this.ivNext = (ImageView) bindings[8];
        this.ivPre = (ImageView) bindings[6];
        this.ivShowMarker = (ImageView) bindings[14];
        this.ivToShare = (ImageView) bindings[5];
        this.ivUp = (ImageView) bindings[20];
        this.listview = (ListView) bindings[25];
        this.llBottom = (LinearLayout) bindings[19];
        this.llTitlebar = (LinearLayout) bindings[2];
        this.llTouch = (LinearLayout) bindings[21];
        this.mapview = (MyControlMapView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag that bind checked; setRootTag below then attaches this binding to
        // the root view.
        this.mboundView0.setTag(null);
        this.pushUp = (View) bindings[28];
        this.rlBack = (RelativeLayout) bindings[9];
        this.rlClick = (RelativeLayout) bindings[26];
        this.tvArea = (TextView) bindings[7];
        this.tvDate = (TextView) bindings[23];
        this.tvLocation = (TextView) bindings[22];
        this.tvMain = (TextView) bindings[24];
        this.tvTitle = (TextView) bindings[3];
        this.tvTrackTwo = (TextView) bindings[27];
        setRootTag(root);
        // Marks the binding dirty at construction so a first bind pass is scheduled.
        invalidateAll();
    }

    /**
     * The flag is written under the same lock that hasPendingBindings and executeBindings read it
     * with, and only then is a rebind requested.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    /**
     * True exactly when mDirtyFlags is nonzero.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Accepts only variableId 9 and does nothing with its value; any other id returns false,
     * telling the caller that this layout has no such variable.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 9:
                return true;
            default:
                return false;
        }
    }

    /**
     * No observable fields are watched, so a field change never triggers a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Reads and zeroes the flags in one locked step; with no bound expressions there are no views
     * to update, so this only clears the pending state.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    /**
     * Only a view whose tag equals this layout's tag string is accepted; a null or different tag
     * fails equals and throws, with that tag in the message.
     */
    public static ActMyFootprintMapallBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/act_my_footprint_mapall_0".equals(view.getTag())) {
            return new ActMyFootprintMapallBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
