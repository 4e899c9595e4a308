/*
 * Holds direct references to the views of the by-day map screen: a MyControlMapView, a title bar,
 * a content row where previous and next arrows flank an area label, back and share buttons,
 * zoom-to-max and zoom-to-min buttons, album and marker toggles, and a bottom panel with a
 * ListView. The constructor fills every field from one mapBindings pass, tags the root with the
 * binding and marks it dirty. Nothing is bound to the views, so executeBindings only clears state.
 * bind is the checked entry point; it accepts only a root tagged for this layout.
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

public class ActMapBydayBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keys are view ids and values are array slots 1 to 27; slot 0 belongs to the root
     * LinearLayout, which has no id entry here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.mapview, 1);
        sViewsWithIds.put(R.id.ll_titlebar, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.iv_back, 4);
        sViewsWithIds.put(R.id.iv_to_share, 5);
        sViewsWithIds.put(R.id.ll_content, 6);
        sViewsWithIds.put(R.id.iv_pre, 7);
        sViewsWithIds.put(R.id.tv_area, 8);
        sViewsWithIds.put(R.id.iv_next, 9);
        sViewsWithIds.put(R.id.rl_back, 10);
        sViewsWithIds.put(R.id.btn_back, 11);
        sViewsWithIds.put(R.id.btn_share, 12);
        sViewsWithIds.put(R.id.iv_large, 13);
        sViewsWithIds.put(R.id.iv_album_show, 14);
        sViewsWithIds.put(R.id.iv_show_marker, 15);
        sViewsWithIds.put(R.id.iv_album, 16);
        sViewsWithIds.put(R.id.iv_add, 17);
        sViewsWithIds.put(R.id.btn_to_max, 18);
        sViewsWithIds.put(R.id.btn_to_min, 19);
        sViewsWithIds.put(R.id.ll_bottom, 20);
        sViewsWithIds.put(R.id.iv_up, 21);
        sViewsWithIds.put(R.id.ll_touch, 22);
        sViewsWithIds.put(R.id.tv_location, 23);
        sViewsWithIds.put(R.id.tv_date, 24);
        sViewsWithIds.put(R.id.tv_main, 25);
        sViewsWithIds.put(R.id.listview, 26);
        sViewsWithIds.put(R.id.push_up, 27);
    }
    /**
     * Begins with all bits set, so hasPendingBindings is true right after construction;
     * invalidateAll then sets 0x2 and executeBindings sets 0.
     */
    private long mDirtyFlags = -1L;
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
    public final LinearLayout llContent;
    public final LinearLayout llTitlebar;
    public final LinearLayout llTouch;
    public final MyControlMapView mapview;
    private final LinearLayout mboundView0;
    public final View pushUp;
    public final RelativeLayout rlBack;
    public final TextView tvArea;
    public final TextView tvDate;
    public final TextView tvLocation;
    public final TextView tvMain;
    public final TextView tvTitle;

    public ActMapBydayBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 28 slots means the root plus 27 ids. Slot numbers must match the table exactly:
        // R.id.btn_to_max was put at 18 and R.id.btn_to_min at 19, so btnToMax and btnToMin read
        // bindings[18] and bindings[19]. A mismatch would cast the wrong view or throw
        // ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds);
        this.btnBack = (ImageView) bindings[11];
        this.btnShare = (ImageView) bindings[12];
        this.btnToMax = (ImageView) bindings[18];
        this.btnToMin = (ImageView) bindings[19];
        this.ivAdd = (ImageView) bindings[17];
        this.ivAlbum = (ImageView) bindings[16];
        this.ivAlbumShow = (ImageView) bindings[14];
        this.ivBack = (ImageView) bindings[4];
        this.ivLarge = (ImageView) bindings[13];
        this.ivNext = (ImageView) bindings[9];
        this.ivPre = (ImageView) bindings[7];
        this.ivShowMarker = (ImageView) bindings[15];
        this.ivToShare = (ImageView) bindings[5];
        this.ivUp = (ImageView) bindings[21];
        this.listview = (ListView) bindings[26];
        this.llBottom = (LinearLayout) bindings[20];
        this.llContent = (LinearLayout) bindings[6];
        this.llTitlebar = (LinearLayout) bindings[2];
        this.llTouch = (LinearLayout) bindings[22];
        this.mapview = (MyControlMapView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Drops the layout name tag from the root, which setRootTag replaces with a reference to
        // this binding.
        this.mboundView0.setTag(null);
        this.pushUp = (View) bindings[27];
        this.rlBack = (RelativeLayout) bindings[10];
        this.tvArea = (TextView) bindings[8];
        this.tvDate = (TextView) bindings[24];
        this.tvLocation = (TextView) bindings[23];
        this.tvMain = (TextView) bindings[25];
        this.tvTitle = (TextView) bindings[3];
        setRootTag(root);
        // Forces the first pass: the flags become nonzero and a rebind is requested.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Written under the object lock that hasPendingBindings and executeBindings also
                // take, so the flag is read and reset consistently across threads.
                mDirtyFlags = 0x2L;
        }
        // Called outside the lock; it schedules executeBindings rather than running it in place.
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
        boolean variableSet = true;
        // only variable id 1 is accepted; nothing is bound to it
        if (variableId != 1) {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With 0 observable fields registered, no field change can mark the binding dirty.
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and zeroes the flags atomically. There are no expressions to apply, so
            // zeroing them is all a rebind does.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ActMapBydayBinding bind(View view, DataBindingComponent bindingComponent) {
        // Guards against binding a view inflated from another layout. A null tag fails equals too,
        // so it throws with "null" in the message.
        if (!"layout/act_map_byday_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActMapBydayBinding(bindingComponent, view);
    }
}
