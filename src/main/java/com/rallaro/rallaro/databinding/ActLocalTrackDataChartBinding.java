/*
 * Binds the local track data chart layout: a header with a title and back and settings icons, a
 * table of speed, slope, altitude, walking and carbon figures, a RecyclerView, three chart
 * containers and one included item_local_data_chart layout. The constructor maps all 35 slots in
 * one pass and keeps each view in a final field. The include sits inside an inner LinearLayout,
 * not directly in the root. Its binding is kept in mboundView11, and invalidateAll,
 * hasPendingBindings and executeBindings each pass their call on to it after handling the
 * dirty-flag word.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.rallaro.rallaro.R;

public class ActLocalTrackDataChartBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // 35 slots: the root is 0, the inner container is 1, the include is 2, and ids 3 to 34
        // cover thirty-two views. The first argument, 1, places the include inside slot 1, so
        // mapBindings looks for it under that container and not under the root.
        sIncludes = new IncludedLayouts(35);
        sIncludes.setIncludes(1, new String[] {"item_local_data_chart"}, new int[] {2}, new int[] {R.layout.item_local_data_chart});
        // Each id maps to the slot its field reads in the constructor; for example,
        // R.id.tv_max_speed maps to 6 and tvMaxSpeed reads bindings[6]. Changing a number here
        // without changing the cast puts a different view into that field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.iv_back, 4);
        sViewsWithIds.put(R.id.iv_setting, 5);
        sViewsWithIds.put(R.id.tv_max_speed, 6);
        sViewsWithIds.put(R.id.tv_min_speed, 7);
        sViewsWithIds.put(R.id.hint_min_speed, 8);
        sViewsWithIds.put(R.id.tv_ava_speed, 9);
        sViewsWithIds.put(R.id.speed_unit, 10);
        sViewsWithIds.put(R.id.hint_speed, 11);
        sViewsWithIds.put(R.id.view_slope, 12);
        sViewsWithIds.put(R.id.tr_slope, 13);
        sViewsWithIds.put(R.id.tv_max_slope, 14);
        sViewsWithIds.put(R.id.tv_min_slope, 15);
        sViewsWithIds.put(R.id.tv_ava_slope, 16);
        sViewsWithIds.put(R.id.tv_max_altitude, 17);
        sViewsWithIds.put(R.id.tv_min_altitude, 18);
        sViewsWithIds.put(R.id.tv_up_altitude, 19);
        sViewsWithIds.put(R.id.hint_altitude, 20);
        sViewsWithIds.put(R.id.view_carben, 21);
        sViewsWithIds.put(R.id.tr_carben, 22);
        sViewsWithIds.put(R.id.tv_down_altitude, 23);
        sViewsWithIds.put(R.id.tv_walk, 24);
        sViewsWithIds.put(R.id.walk_unit, 25);
        sViewsWithIds.put(R.id.hint_walk, 26);
        sViewsWithIds.put(R.id.tv_carben, 27);
        sViewsWithIds.put(R.id.recycler_view, 28);
        sViewsWithIds.put(R.id.hint_up, 29);
        sViewsWithIds.put(R.id.altitude_chart, 30);
        sViewsWithIds.put(R.id.title_speed, 31);
        sViewsWithIds.put(R.id.speed_chart, 32);
        sViewsWithIds.put(R.id.title_alt, 33);
        sViewsWithIds.put(R.id.location_chart, 34);
    }
    // views
    public final android.widget.LinearLayout altitudeChart;
    public final android.widget.TextView hintAltitude;
    public final android.widget.TextView hintMinSpeed;
    public final android.widget.TextView hintSpeed;
    public final android.widget.TextView hintUp;
    public final android.widget.TextView hintWalk;
    public final android.widget.ImageView ivBack;
    public final android.widget.ImageView ivSetting;
    public final android.widget.LinearLayout locationChart;
    private final android.widget.LinearLayout mboundView0;
    /**
     * Held privately; slot 1 has no entry in sViewsWithIds and is bound as the parent of the
     * include.
     */
    private final android.widget.LinearLayout mboundView1;
    /**
     * Binding for the included item_local_data_chart layout, taken from slot 2. Its views are
     * reached through this object, not through fields here.
     */
    private final com.rallaro.rallaro.databinding.ItemLocalDataChartBinding mboundView11;
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final android.widget.LinearLayout speedChart;
    public final android.widget.TextView speedUnit;
    public final android.widget.TextView titleAlt;
    public final android.widget.TextView titleSpeed;
    public final android.widget.TableRow trCarben;
    public final android.widget.TableRow trSlope;
    public final android.widget.TextView tvAvaSlope;
    public final android.widget.TextView tvAvaSpeed;
    public final android.widget.TextView tvCarben;
    public final android.widget.TextView tvDownAltitude;
    public final android.widget.TextView tvMaxAltitude;
    public final android.widget.TextView tvMaxSlope;
    public final android.widget.TextView tvMaxSpeed;
    public final android.widget.TextView tvMinAltitude;
    public final android.widget.TextView tvMinSlope;
    public final android.widget.TextView tvMinSpeed;
    public final android.widget.TextView tvTitle;
    public final android.widget.TextView tvUpAltitude;
    public final android.widget.TextView tvWalk;
    public final android.view.View viewCarben;
    public final android.view.View viewSlope;
    public final android.widget.TextView walkUnit;

    private long mDirtyFlags = -1L;
    public ActLocalTrackDataChartBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // A count lower than the highest slot plus one would make the casts below read past the
        // end of the returned array.
        final Object[] bindings = mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds);
        this.altitudeChart = (android.widget.LinearLayout) bindings[30];
        this.hintAltitude = (android.widget.TextView) bindings[20];
        this.hintMinSpeed = (android.widget.TextView) bindings[8];
        this.hintSpeed = (android.widget.TextView) bindings[11];
        this.hintUp = (android.widget.TextView) bindings[29];
        this.hintWalk = (android.widget.TextView) bindings[26];
        this.ivBack = (android.widget.ImageView) bindings[4];
        this.ivSetting = (android.widget.ImageView) bindings[5];
        this.locationChart = (android.widget.LinearLayout) bindings[34];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Slot 2 holds a binding object rather than a View, because mapBindings creates the
        // include's binding while it walks slot 1.
        this.mboundView11 = (com.rallaro.rallaro.databinding.ItemLocalDataChartBinding) bindings[2];
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[28];
        this.speedChart = (android.widget.LinearLayout) bindings[32];
        this.speedUnit = (android.widget.TextView) bindings[10];
        this.titleAlt = (android.widget.TextView) bindings[33];
        this.titleSpeed = (android.widget.TextView) bindings[31];
        this.trCarben = (android.widget.TableRow) bindings[22];
        this.trSlope = (android.widget.TableRow) bindings[13];
        this.tvAvaSlope = (android.widget.TextView) bindings[16];
        this.tvAvaSpeed = (android.widget.TextView) bindings[9];
        this.tvCarben = (android.widget.TextView) bindings[27];
        this.tvDownAltitude = (android.widget.TextView) bindings[23];
        this.tvMaxAltitude = (android.widget.TextView) bindings[17];
        this.tvMaxSlope = (android.widget.TextView) bindings[14];
        this.tvMaxSpeed = (android.widget.TextView) bindings[6];
        this.tvMinAltitude = (android.widget.TextView) bindings[18];
        this.tvMinSlope = (android.widget.TextView) bindings[15];
        this.tvMinSpeed = (android.widget.TextView) bindings[7];
        this.tvTitle = (android.widget.TextView) bindings[3];
        this.tvUpAltitude = (android.widget.TextView) bindings[19];
        this.tvWalk = (android.widget.TextView) bindings[24];
        this.viewCarben = (android.view.View) bindings[21];
        this.viewSlope = (android.view.View) bindings[12];
        this.walkUnit = (android.widget.TextView) bindings[25];
        // Attaches this binding to the root so it can be looked up from the view later.
        // invalidateAll comes after it because mboundView11 must already be set when the call is
        // passed on to it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The include keeps its own flags, so it has to be invalidated separately for its views to
        // refresh on the rebind requested next.
        mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // An include still waiting to bind makes this screen report pending work, even when this
        // binding's own flags are zero.
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and reset happen under the lock shared with invalidateAll, so an
            // invalidation that arrives during a pass sets a fresh flag for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The only work here is flushing the include, which executePendingBindings does at once on
        // the calling thread.
        mboundView11.executePendingBindings();
    }

    public static ActLocalTrackDataChartBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a root inflated from another layout. A null tag also fails, and the message then
        // shows null.
        if (!"layout/act_local_track_data_chart_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActLocalTrackDataChartBinding(bindingComponent, view);
    }
}
