/*
 * Exposes the views of the layout tagged "layout/act_new_trackv2_0" as typed public fields, so
 * callers reach them without id lookups. A static table maps each view id to a slot number. The
 * constructor has the data binding base class walk the view tree into a 66-slot array, then casts
 * each slot into its field. The layout declares no variables or observables, so the dirty-flag
 * methods only record whether a rebind was requested, and executeBindings just clears that record.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.wight.MyControlMapView;
import com.rallaro.rallaro.wight.MyProgressBar;
import com.rallaro.rallaro.wight.WaterWaveView;

/**
 * Each public field is final and set once in the constructor, so it keeps pointing at the same
 * view for the life of the binding.
 */
public class ActNewTrackv2Binding extends ViewDataBinding {
    /**
     * A null include table tells mapBindings that this layout holds no nested layouts needing
     * their own bindings.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps a layout view id to its slot in the array that mapBindings fills; slot 0 is left for
     * the root view.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ImageView btnChoose;
    public final ImageView btnChoose1;
    public final ImageView btnToMax;
    public final ImageView btnToMin;
    public final ImageView btnToNorth;
    public final ImageView btnToPos;
    public final TextView hintAltitude;
    public final TextView hintAltitude1;
    public final TextView hintMils;
    public final TextView hintSpeed;
    public final TextView hintSpeed1;
    public final TextView hintTan;
    public final TextView hintTime;
    public final ImageView ivBack;
    public final ImageView ivBell;
    public final ImageView ivChat;
    public final ImageView ivChooseFriend;
    public final ImageView ivChooseLine;
    public final ImageView ivChooseMap;
    public final ImageView ivData;
    public final ImageView ivEdit;
    public final ImageView ivHuizhang;
    public final ImageView ivMyTrack;
    /**
     * ivPeople is held as a TextView and tvUnread as an ImageView; each field type must match the
     * view class declared in the layout, or the constructor's cast fails.
     */
    public final TextView ivPeople;
    public final ImageView ivPic;
    public final ImageView ivQuit;
    public final ImageView ivSearch;
    public final ImageView ivSearchMap;
    public final ImageView ivStop;
    public final ImageView ivUp;
    public final ImageView ivUp1;
    public final ImageView ivUpload;
    public final ImageView left;
    public final LinearLayout llMapMenu;
    public final LinearLayout llMessage;
    public final LinearLayout llPosition;
    public final LinearLayout llUpload;
    public final MyControlMapView mapview;
    /**
     * Nonzero means a rebind is pending; it is read and written only inside synchronized (this),
     * because requestRebind may run the rebind later on another pass.
     */
    private long mDirtyFlags;
    public final MyProgressBar progressbar;
    public final RecyclerView recyclerView;
    public final ImageView right;
    public final RelativeLayout rlChoose;
    public final RelativeLayout rlChoose1;
    public final RelativeLayout rlChooseTrip;
    public final RelativeLayout rlClick;
    public final RelativeLayout rlMes;
    public final RelativeLayout rlMesssage;
    public final RelativeLayout rlWorld;
    public final RelativeLayout rootScreen;
    public final TextView tvAll;
    public final TextView tvAltitude;
    public final TextView tvAltitude1;
    public final TextView tvFrends;
    public final TextView tvGps;
    public final TextView tvGroup;
    public final TextView tvHide;
    public final TextView tvKnow;
    public final TextView tvLocating;
    public final TextView tvMills;
    public final TextView tvSetting;
    public final TextView tvSpeed;
    public final TextView tvSpeed1;
    public final TextView tvTan;
    public final TextView tvTime;
    public final ImageView tvUnread;
    public final WaterWaveView waterView;

    static {
        // Slots run from 1 to 65 with no gaps or repeats; for example R.id.tv_know goes to 65, so
        // the constructor reads tvKnow from bindings[65]. The array size passed to mapBindings
        // must stay one above the highest slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mapview, 1);
        sViewsWithIds.put(R.id.tv_gps, 2);
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(R.id.iv_data, 4);
        sViewsWithIds.put(R.id.progressbar, 5);
        sViewsWithIds.put(R.id.tv_locating, 6);
        sViewsWithIds.put(R.id.tv_setting, 7);
        sViewsWithIds.put(R.id.ll_upload, 8);
        sViewsWithIds.put(R.id.iv_pic, 9);
        sViewsWithIds.put(R.id.iv_upload, 10);
        sViewsWithIds.put(R.id.iv_stop, 11);
        sViewsWithIds.put(R.id.iv_search, 12);
        sViewsWithIds.put(R.id.tv_all, 13);
        sViewsWithIds.put(R.id.tv_frends, 14);
        sViewsWithIds.put(R.id.tv_group, 15);
        sViewsWithIds.put(R.id.tv_hide, 16);
        sViewsWithIds.put(R.id.iv_people, 17);
        sViewsWithIds.put(R.id.ll_position, 18);
        sViewsWithIds.put(R.id.btn_to_north, 19);
        sViewsWithIds.put(R.id.btn_to_max, 20);
        sViewsWithIds.put(R.id.btn_to_min, 21);
        sViewsWithIds.put(R.id.btn_to_pos, 22);
        sViewsWithIds.put(R.id.rl_world, 23);
        sViewsWithIds.put(R.id.water_view, 24);
        sViewsWithIds.put(R.id.iv_my_track, 25);
        sViewsWithIds.put(R.id.iv_bell, 26);
        sViewsWithIds.put(R.id.iv_huizhang, 27);
        sViewsWithIds.put(R.id.iv_quit, 28);
        sViewsWithIds.put(R.id.iv_chat, 29);
        sViewsWithIds.put(R.id.tv_unread, 30);
        sViewsWithIds.put(R.id.iv_choose_friend, 31);
        sViewsWithIds.put(R.id.ll_map_menu, 32);
        sViewsWithIds.put(R.id.iv_choose_line, 33);
        sViewsWithIds.put(R.id.iv_edit, 34);
        sViewsWithIds.put(R.id.iv_choose_map, 35);
        sViewsWithIds.put(R.id.iv_search_map, 36);
        sViewsWithIds.put(R.id.rl_messsage, 37);
        sViewsWithIds.put(R.id.tv_speed, 38);
        sViewsWithIds.put(R.id.hint_speed, 39);
        sViewsWithIds.put(R.id.tv_altitude, 40);
        sViewsWithIds.put(R.id.hint_altitude, 41);
        sViewsWithIds.put(R.id.ll_message, 42);
        sViewsWithIds.put(R.id.tv_mills, 43);
        sViewsWithIds.put(R.id.hint_mils, 44);
        sViewsWithIds.put(R.id.tv_time, 45);
        sViewsWithIds.put(R.id.hint_time, 46);
        sViewsWithIds.put(R.id.tv_tan, 47);
        sViewsWithIds.put(R.id.hint_tan, 48);
        sViewsWithIds.put(R.id.iv_up, 49);
        sViewsWithIds.put(R.id.rl_choose, 50);
        sViewsWithIds.put(R.id.btn_choose, 51);
        sViewsWithIds.put(R.id.rl_mes, 52);
        sViewsWithIds.put(R.id.tv_speed1, 53);
        sViewsWithIds.put(R.id.hint_speed1, 54);
        sViewsWithIds.put(R.id.tv_altitude1, 55);
        sViewsWithIds.put(R.id.hint_altitude1, 56);
        sViewsWithIds.put(R.id.iv_up1, 57);
        sViewsWithIds.put(R.id.rl_choose_trip, 58);
        sViewsWithIds.put(R.id.recycler_view, 59);
        sViewsWithIds.put(R.id.left, 60);
        sViewsWithIds.put(R.id.right, 61);
        sViewsWithIds.put(R.id.rl_choose1, 62);
        sViewsWithIds.put(R.id.btn_choose1, 63);
        sViewsWithIds.put(R.id.rl_click, 64);
        sViewsWithIds.put(R.id.tv_know, 65);
    }

    public ActNewTrackv2Binding(DataBindingComponent bindingComponent, View root) {
        // The 0 is the count of observed local fields; with none registered, onFieldChange is not
        // reached by any observable.
        super(bindingComponent, root, 0);
        // Starts with every bit set so the binding counts as pending from the start; invalidateAll
        // below then narrows this to the single bit 1, which is still nonzero.
        this.mDirtyFlags = -1;
        // 66 slots cover the root at 0 plus the 65 ids in sViewsWithIds; mapBindings places each
        // view found in the tree into the slot its id maps to.
        Object[] bindings = mapBindings(bindingComponent, root, 66, sIncludes, sViewsWithIds);
        // Each cast goes by the slot number from the static table; a view of another class at that
        // slot throws ClassCastException here. A slot whose view was not found stays null.
        this.btnChoose = (ImageView) bindings[51];
        this.btnChoose1 = (ImageView) bindings[63];
        this.btnToMax = (ImageView) bindings[20];
        this.btnToMin = (ImageView) bindings[21];
        this.btnToNorth = (ImageView) bindings[19];
        this.btnToPos = (ImageView) bindings[22];
        this.hintAltitude = (TextView) bindings[41];
        this.hintAltitude1 = (TextView) bindings[56];
        this.hintMils = (TextView) bindings[44];
        this.hintSpeed = (TextView) bindings[39];
        this.hintSpeed1 = (TextView) bindings[54];
        this.hintTan = (TextView) bindings[48];
        this.hintTime = (TextView) bindings[46];
        this.ivBack = (ImageView) bindings[3];
        this.ivBell = (ImageView) bindings[26];
        this.ivChat = (ImageView) bindings[29];
        this.ivChooseFriend = (ImageView) bindings[31];
        this.ivChooseLine = (ImageView) bindings[33];
        this.ivChooseMap = (ImageView) bindings[35];
        this.ivData = (ImageView) bindings[4];
        this.ivEdit = (ImageView) bindings[34];
        this.ivHuizhang = (ImageView) bindings[27];
        this.ivMyTrack = (ImageView) bindings[25];
        this.ivPeople = (TextView) bindings[17];
        this.ivPic = (ImageView) bindings[9];
        this.ivQuit = (ImageView) bindings[28];
        this.ivSearch = (ImageView) bindings[12];
        this.ivSearchMap = (ImageView) bindings[36];
        this.ivStop = (ImageView) bindings[11];
        this.ivUp = (ImageView) bindings[49];
        this.ivUp1 = (ImageView) bindings[57];
        this.ivUpload = (ImageView) bindings[10];
        this.left = (ImageView) bindings[60];
        this.llMapMenu = (LinearLayout) bindings[32];
        this.llMessage = (LinearLayout) bindings[42];
        this.llPosition = (LinearLayout) bindings[18];
        this.llUpload = (LinearLayout) bindings[8];
        this.mapview = (MyControlMapView) bindings[1];
        this.progressbar = (MyProgressBar) bindings[5];
        this.recyclerView = (RecyclerView) bindings[59];
        this.right = (ImageView) bindings[61];
        this.rlChoose = (RelativeLayout) bindings[50];
        this.rlChoose1 = (RelativeLayout) bindings[62];
        this.rlChooseTrip = (RelativeLayout) bindings[58];
        this.rlClick = (RelativeLayout) bindings[64];
        this.rlMes = (RelativeLayout) bindings[52];
        this.rlMesssage = (RelativeLayout) bindings[37];
        this.rlWorld = (RelativeLayout) bindings[23];
        // Slot 0 always holds the root view passed to the constructor.
        this.rootScreen = (RelativeLayout) bindings[0];
        // Clears the plain tag that bind() matched on, so the root no longer carries the layout
        // marker.
        this.rootScreen.setTag(null);
        this.tvAll = (TextView) bindings[13];
        this.tvAltitude = (TextView) bindings[40];
        this.tvAltitude1 = (TextView) bindings[55];
        this.tvFrends = (TextView) bindings[14];
        this.tvGps = (TextView) bindings[2];
        this.tvGroup = (TextView) bindings[15];
        this.tvHide = (TextView) bindings[16];
        this.tvKnow = (TextView) bindings[65];
        this.tvLocating = (TextView) bindings[6];
        this.tvMills = (TextView) bindings[43];
        this.tvSetting = (TextView) bindings[7];
        this.tvSpeed = (TextView) bindings[38];
        this.tvSpeed1 = (TextView) bindings[53];
        this.tvTan = (TextView) bindings[47];
        this.tvTime = (TextView) bindings[45];
        this.tvUnread = (ImageView) bindings[30];
        this.waterView = (WaterWaveView) bindings[24];
        // Attaches this binding to the root view through the base class, after all fields are set.
        setRootTag(root);
        // Marks the binding dirty and requests a first rebind pass.
        invalidateAll();
    }

    /**
     * Sets the flag under the lock before requesting the rebind, so a rebind that runs at once
     * sees the flag as dirty.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Reports true between invalidateAll and the next executeBindings; for example, right after
     * construction mDirtyFlags is 1, so this returns true.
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
     * The layout declares no variables, so every variable id is rejected and nothing is stored.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * No observable fields are registered, so a change is never treated as one that needs a
     * rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes and resets the flags in one locked step; with no expressions to evaluate, clearing
     * them is all a rebind does.
     */
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    /**
     * Builds a binding only when the view's tag equals the layout marker string; any other tag,
     * including null, throws a RuntimeException that shows the tag found.
     */
    public static ActNewTrackv2Binding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/act_new_trackv2_0".equals(view.getTag())) {
            return new ActNewTrackv2Binding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
