/*
 * Holds direct references to the 29 views of the world-track screen and binds no data: it has no
 * variables, no observed fields and no included layouts. The constructor maps the root into slot 0
 * and each of 28 ids into its own slot, then casts each slot to its field's view type.
 * invalidateAll and executeBindings only set and clear a dirty flag, so a rebind changes no view.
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

import com.ant.liao.GifView;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.wight.MyControlMapView;
import com.rallaro.rallaro.wight.MyProgressBar;
import com.rallaro.rallaro.wight.WaterWaveView;

public class WorldTrackActBinding extends ViewDataBinding {
    /**
     * No included layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces this with 0x1.
     */
    private long mDirtyFlags = -1;
    public final ImageView btnToMax;
    public final ImageView btnToMin;
    public final ImageView btnToNorth;
    public final GifView gif;
    public final ImageView ivBack;
    public final ImageView ivEdit;
    public final ImageView ivFlower;
    public final ImageView ivRank;
    public final ImageView ivWorld;
    public final LinearLayout llBottom;
    public final LinearLayout llCountry;
    public final LinearLayout llFrends;
    public final LinearLayout llGlobal;
    public final LinearLayout llLine;
    public final RelativeLayout llSecond;
    public final LinearLayout llTouch;
    public final LinearLayout llTraveler;
    public final MyControlMapView mapview;
    public final MyProgressBar progressbar;
    public final RelativeLayout rlClick;
    public final RelativeLayout rlTrack;
    public final TextView tvAll;
    public final TextView tvFrends;
    public final TextView tvGps;
    public final TextView tvKnow;
    public final TextView tvMills;
    public final TextView tvTan;
    public final TextView tvTime;
    public final WaterWaveView waterView;
    static {
        // Each id maps to the slot the constructor reads. For example, R.id.mapview goes to slot
        // 1, which becomes the MyControlMapView field. A slot changed here needs the same change
        // in the constructor, and the view types in the layout must match the casts or
        // construction throws ClassCastException.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mapview, 1);
        sViewsWithIds.put(R.id.tv_gps, 2);
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(R.id.progressbar, 4);
        sViewsWithIds.put(R.id.btn_to_max, 5);
        sViewsWithIds.put(R.id.btn_to_min, 6);
        sViewsWithIds.put(R.id.btn_to_north, 7);
        sViewsWithIds.put(R.id.iv_edit, 8);
        sViewsWithIds.put(R.id.rl_track, 9);
        sViewsWithIds.put(R.id.water_view, 10);
        sViewsWithIds.put(R.id.iv_world, 11);
        sViewsWithIds.put(R.id.iv_rank, 12);
        sViewsWithIds.put(R.id.gif, 13);
        sViewsWithIds.put(R.id.iv_flower, 14);
        sViewsWithIds.put(R.id.ll_bottom, 15);
        sViewsWithIds.put(R.id.ll_country, 16);
        sViewsWithIds.put(R.id.tv_tan, 17);
        sViewsWithIds.put(R.id.ll_traveler, 18);
        sViewsWithIds.put(R.id.tv_time, 19);
        sViewsWithIds.put(R.id.ll_line, 20);
        sViewsWithIds.put(R.id.tv_mills, 21);
        sViewsWithIds.put(R.id.ll_touch, 22);
        sViewsWithIds.put(R.id.ll_global, 23);
        sViewsWithIds.put(R.id.tv_all, 24);
        sViewsWithIds.put(R.id.ll_frends, 25);
        sViewsWithIds.put(R.id.tv_frends, 26);
        sViewsWithIds.put(R.id.rl_click, 27);
        sViewsWithIds.put(R.id.tv_know, 28);
    }

    public WorldTrackActBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable slots, since nothing in this layout is bound to a variable.
        super(bindingComponent, root, 0);
        // 29 slots: index 0 is the root, found by its binding tag, and 1 to 28 come from
        // sViewsWithIds.
        final Object[] bindings =
                mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds);
        this.btnToMax = (ImageView) bindings[5];
        this.btnToMin = (ImageView) bindings[6];
        this.btnToNorth = (ImageView) bindings[7];
        this.gif = (GifView) bindings[13];
        this.ivBack = (ImageView) bindings[3];
        this.ivEdit = (ImageView) bindings[8];
        this.ivFlower = (ImageView) bindings[14];
        this.ivRank = (ImageView) bindings[12];
        this.ivWorld = (ImageView) bindings[11];
        this.llBottom = (LinearLayout) bindings[15];
        this.llCountry = (LinearLayout) bindings[16];
        this.llFrends = (LinearLayout) bindings[25];
        this.llGlobal = (LinearLayout) bindings[23];
        this.llLine = (LinearLayout) bindings[20];
        this.llSecond = (RelativeLayout) bindings[0];
        // Only the root was found by tag, so only its tag is cleared; views found by id keep
        // theirs.
        this.llSecond.setTag(null);
        this.llTouch = (LinearLayout) bindings[22];
        this.llTraveler = (LinearLayout) bindings[18];
        this.mapview = (MyControlMapView) bindings[1];
        this.progressbar = (MyProgressBar) bindings[4];
        this.rlClick = (RelativeLayout) bindings[27];
        this.rlTrack = (RelativeLayout) bindings[9];
        this.tvAll = (TextView) bindings[24];
        this.tvFrends = (TextView) bindings[26];
        this.tvGps = (TextView) bindings[2];
        this.tvKnow = (TextView) bindings[28];
        this.tvMills = (TextView) bindings[21];
        this.tvTan = (TextView) bindings[17];
        this.tvTime = (TextView) bindings[19];
        this.waterView = (WaterWaveView) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough because nothing is bound; it only makes hasPendingBindings report
            // true until the next pass.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so no change can arrive here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the flag is the whole pass; no view is written.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static WorldTrackActBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any root not tagged by the world_track_act layout, before any slot is cast.
        if (!"layout/world_track_act_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WorldTrackActBinding(bindingComponent, view);
    }
}
